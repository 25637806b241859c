/*
 * Toggles the first audio-mode switch. The stored preference decides the branch, the
 * audioMode1Button image is flipped, and the opposite value is committed through
 * ActionDispatcher.commitString. Unlike the second and third switches, it changes no other switch.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class MainSwitchClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the value under key 2648 (default: decoded 2649) equals decoded 2650, the button is
        // shown off and value 2652 is stored under key 2651. Any other value shows it on and
        // stores value 2654 under key 2653.
        if (MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2648),
                PackedStrings.decodeString(2649)).equals(
                PackedStrings.decodeString(2650))) {
            activity.audioMode1Button.setImageResource(R.drawable.switch_off);
            ActionDispatcher.commitString(2652,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2651));
        } else {
            activity.audioMode1Button.setImageResource(R.drawable.switch_on);
            ActionDispatcher.commitString(2654,
                    MainActivity.prefs.edit(),
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2653));
        }
    }
}
