package com.syrorel.ubabycloud;

import android.app.Activity;

/** Second step of the WiFi unit's network setup, opened once the phone is on the unit's WiFi. */
public class BRE_WiFi_Setting_Second_Activity extends Activity {
}
