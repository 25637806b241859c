/*
 * Flips a stored on/off setting. It reads the current value from MainActivity.prefs under a key
 * built from keyPrefix and a fixed index, and compares it with the decoded on string. It then
 * updates musicMode1Button's image and hands the opposite state to ActionDispatcher.putValue.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;
import app.placeholders.PackedStrings;
import app.util.ActionDispatcher;

public class ToggleSwitchFourClick implements View.OnClickListener {
    public final MainActivity activity;
    public ToggleSwitchFourClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        String key = ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2458);
        String fallback = PackedStrings.decodeString(2459);

        // When nothing is stored, the decoded fallback is compared instead. If that fallback is
        // not the on string, the first click turns the switch on.
        String current = MainActivity.prefs.getString(key, fallback);
        String on = PackedStrings.decodeString(2460);

        if (current.equals(on)) {
            // Turn off
            activity.musicMode1Button.setImageResource(R.drawable.switch_off);
            // A fresh editor and a key built from its own index go to putValue. No apply or commit
            // happens in this class, so saving the change is left to putValue.
            ActionDispatcher.putValue(2462, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2461));
        } else {
            // Turn on
            activity.musicMode1Button.setImageResource(R.drawable.switch_on);
            ActionDispatcher.putValue(2464, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2463));
        }
    }
}
