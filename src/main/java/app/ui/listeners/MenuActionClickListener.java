package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

/**
 * On click, calls applyStoredKey with keyPrefix followed by the string decoded from index 2882.
 * The clicked view itself is not used.
 */
public class MenuActionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuActionClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2882));
    }
}
