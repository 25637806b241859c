package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

/**
 * Each click calls applyStoredKey with keyPrefix and the string decoded at index 1506 appended;
 * the view is ignored.
 */
public class ScreenActionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ScreenActionClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(1506));
    }
}
