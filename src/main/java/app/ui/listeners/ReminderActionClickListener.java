package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

/**
 * On click, calls applyStoredKey with keyPrefix followed by the string decoded from index 1580;
 * the view is unused.
 */
public class ReminderActionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReminderActionClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(1580));
    }
}
