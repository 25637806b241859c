/*
 * Toggles the send switch while the user has it enabled. The stored preference picks a branch, and
 * the matching value is committed. The switchButton image is then updated, and a request is sent
 * to serverAddress plus a decoded suffix, with argument 6.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class SendSwitchClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public SendSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // When isEnabledByUser is false, a click does nothing.
        if (activity.isEnabledByUser) {
            if (MainActivity.prefs
                    .getString(PackedStrings.decodeString(2663), PackedStrings.decodeString(2664))
                    .equals(PackedStrings.decodeString(2665))) {
                // These keys are plain decoded strings, not built from keyPrefix as in the
                // audio-mode switches.
                ActionDispatcher.commitString(2667, MainActivity.prefs.edit(), PackedStrings.decodeString(2666));
                activity.switchButton.setImageResource(R.drawable.switch_on);

                activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2668), 6);
            } else if (MainActivity.prefs.getString(PackedStrings.decodeString(2669), PackedStrings.decodeString(2670)).equals(PackedStrings.decodeString(2671))) {
                ActionDispatcher.commitString(2673, MainActivity.prefs.edit(), PackedStrings.decodeString(2672));
                activity.switchButton.setImageResource(R.drawable.switch_off);

                activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2674), 6);
            }
        }
    }
}
