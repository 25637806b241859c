/*
 * Toggles the third audio-mode switch, mirroring the second switch's listener. The stored
 * preference picks the branch, the audioMode3Button image flips, and the opposite value is
 * committed. Turning it on also switches mode 2 off. All keys are built from
 * MainActivity.keyPrefix.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class RightSwitchClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RightSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value under key 2912 (default: decoded 2913) is compared with decoded 2914; a match
        // turns the switch off and stores value 2916 under key 2915.
        if (MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2912),
                PackedStrings.decodeString(2913)).equals(
                PackedStrings.decodeString(2914))) {
            activity.audioMode3Button
                    .setImageResource(R.drawable.switch_off);
            ActionDispatcher.commitString(2916,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2915));
        } else {
            activity.audioMode3Button
                    .setImageResource(R.drawable.switch_on);
            ActionDispatcher.commitString(2918,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2917));
            // Switching mode 3 on also shows mode 2 off and stores that, so the two are not left
            // on together by this listener.
            activity.audioMode2Button
                    .setImageResource(R.drawable.switch_off);
            ActionDispatcher.commitString(2920,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2919));
        }
    }
}
