package com.syrorel.ubabycloud;

import android.app.Activity;

/** The camera's advanced settings, opened from the camera screen once its session is up. */
public class IpCameraAdvanceSettingActivity extends Activity {
}
