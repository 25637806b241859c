package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

/**
 * Each click calls applyStoredKey with keyPrefix plus the string decoded at index 21; the view is
 * ignored.
 */
public class ModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ModeClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(21));
    }
}
