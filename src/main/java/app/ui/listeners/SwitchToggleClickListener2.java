/*
 * Toggles a stored setting and its switch image on each click. The current preference, read under
 * a key built from the shared prefix and a fixed code, is compared with a decoded value. On a
 * match the switch shows off and one code's string is stored; otherwise it shows on and another is
 * stored.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SwitchToggleClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public SwitchToggleClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing preference falls back to the decoded default before the comparison.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1703), PackedStrings.decodeString(1704)).equals(PackedStrings
                .decodeString(1705))) {
            this.activity.mode3Button.setImageResource(R.drawable.switch_off);
            // The image and the stored value are both chosen from the value held before this
            // click.
            ActionDispatcher.storeString(1707, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(),
                    MainActivity.keyPrefix, 1706));
        } else {
            this.activity.mode3Button.setImageResource(R.drawable.switch_on);
            ActionDispatcher.storeString(1709, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(),
                    MainActivity.keyPrefix, 1708));
        }
    }
}
