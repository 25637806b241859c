/*
 * Toggles the second audio-mode switch. It reads a value from the shared preferences and flips the
 * audioMode2Button image, then commits the opposite value through ActionDispatcher.commitString.
 * Turning this switch on also forces the third switch off. The state lives only in preferences
 * whose keys are built from MainActivity.keyPrefix.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class LeftSwitchClickListener implements
        View.OnClickListener {

    private final MainActivity activity;

    public LeftSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value under key 2370 (default: decoded string 2371) is compared with decoded string
        // 2372. A match takes the off branch; any other value takes the on branch.
        if (MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2370),
                PackedStrings.decodeString(2371)).equals(
                PackedStrings.decodeString(2372))) {
            activity.audioMode2Button
                    .setImageResource(R.drawable.switch_off);

            // Stores value 2374 under key 2373 so the next click reads the new state.
            ActionDispatcher.commitString(2374,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2373));
        } else {
            activity.audioMode2Button
                    .setImageResource(R.drawable.switch_on);

            ActionDispatcher.commitString(2376,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2375));

            // Turning mode 2 on also shows mode 3 off and stores that, so this listener never
            // leaves both on.
            activity.audioMode3Button
                    .setImageResource(R.drawable.switch_off);

            ActionDispatcher.commitString(2378,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2377));
        }
    }
}
