/*
 * Flips secondPairedSwitch, one of a pair of switches kept from being on together, by reading its
 * stored value from MainActivity.prefs and comparing it with the decoded on string. Turning it off
 * changes only this switch. Turning it on also sets firstPairedSwitch off, both its image and its
 * stored value, and ToggleSwitchTwoClick does the same in the other direction.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;
import app.placeholders.PackedStrings;
import app.util.ActionDispatcher;

public class ToggleSwitchThreeClick implements View.OnClickListener {
    public final MainActivity activity;
    public ToggleSwitchThreeClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        String key = ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2866);
        String fallback = PackedStrings.decodeString(2867);

        // When nothing is stored, the decoded fallback is compared instead. If that fallback is
        // not the on string, the first click turns the switch on.
        String current = MainActivity.prefs.getString(key, fallback);
        String on = PackedStrings.decodeString(2868);

        if (current.equals(on)) {
            // Turn off
            activity.secondPairedSwitch.setImageResource(R.drawable.switch_off);
            // Each putValue call gets a fresh editor, and no apply or commit happens in this
            // class, so saving each change is left to putValue.
            ActionDispatcher.putValue(2870, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2869));
        } else {
            // Turn on, and turn the paired switch off
            activity.secondPairedSwitch.setImageResource(R.drawable.switch_on);
            ActionDispatcher.putValue(2872, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2871));
            activity.firstPairedSwitch.setImageResource(R.drawable.switch_off);
            // The partner is forced off without reading its stored value. After this branch, only
            // this switch of the pair shows as on.
            ActionDispatcher.putValue(2874, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2873));
        }
    }
}
