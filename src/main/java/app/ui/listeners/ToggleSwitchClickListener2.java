/*
 * Click handler that reads a string preference from MainActivity.prefs, uses it to pick
 * musicMode3Button's switch image, and writes a value back through ActionDispatcher.saveValue.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ToggleSwitchClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public ToggleSwitchClickListener2(MainActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        // When the string stored under the key built from 2291 equals packed string 2293,
        // musicMode3Button shows switch_off and value 2295 is saved. If the key is absent, packed
        // string 2292 is used in its place. Any other value takes the switch_on branch below.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2291), PackedStrings.decodeString(2292)).equals(PackedStrings.decodeString(2293))) {
            activity.musicMode3Button.setImageResource(R.drawable.switch_off);
            ActionDispatcher.saveValue(2295, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2294));
            return;
        }
        activity.musicMode3Button.setImageResource(R.drawable.switch_on);
        ActionDispatcher.saveValue(2297, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2296));
    }
}
