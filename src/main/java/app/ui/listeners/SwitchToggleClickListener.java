package app.ui.listeners;

import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * On click, reads a stored preference. If it equals one decoded value, putFlag writes flag 2861
 * under key 2860 and switchButton shows switch_on. Otherwise it writes flag 2863 under key 2862
 * and shows switch_off.
 */
public class SwitchToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SwitchToggleClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        // A missing entry yields the decoded default at 2858, which then picks a branch like any
        // stored value.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2857),
                PackedStrings.decodeString(2858));
        if (state.equals(PackedStrings.decodeString(2859))) {
            // Each branch hands putFlag a fresh editor from prefs and a key built from keyPrefix.
            ActionDispatcher.putFlag(
                    2861,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2860));
            activity.switchButton.setImageResource(R.drawable.switch_on);
        } else {
            ActionDispatcher.putFlag(
                    2863,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2862));
            activity.switchButton.setImageResource(R.drawable.switch_off);
        }
    }
}
