/*
 * Toggles a stored socket-mode setting and its switch image on each click. The preference under a
 * key built from the shared prefix and a fixed code is compared with a decoded value. On a match
 * the switch shows off and one code's string is stored; otherwise it shows on and another is
 * stored.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SwitchToggleClickListener22 implements View.OnClickListener {
    public final MainActivity activity;

    public SwitchToggleClickListener22(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing preference falls back to the decoded default before the comparison.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2905), PackedStrings.decodeString(2906)).equals(PackedStrings.decodeString(2907))) {
            this.activity.socketMode1Button.setImageResource(R.drawable.switch_off);
            ActionDispatcher.storeString(2909, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2908));
            // The early return keeps the switch-on branch below from also running.
            return;
        }
        this.activity.socketMode1Button.setImageResource(R.drawable.switch_on);
        ActionDispatcher.storeString(2911, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2910));
    }
}
