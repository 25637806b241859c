/*
 * Click handler that reads a string preference from MainActivity.prefs, uses it to pick
 * modeButton1's switch image, and writes a value back through ActionDispatcher.saveValue.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SwitchToggleClickListener4 implements View.OnClickListener {
    public final MainActivity activity;
    public SwitchToggleClickListener4(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // When the string stored under the key built from 1654 equals packed string 1656,
        // modeButton1 shows switch_off and value 1658 is saved. If the key is absent, packed
        // string 1655 is used in its place. Any other value takes the switch_on branch below.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1654), PackedStrings.decodeString(1655)).equals(PackedStrings.decodeString(1656))) {
            activity.modeButton1.setImageResource(R.drawable.switch_off);
            ActionDispatcher.saveValue(1658, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1657));
            return;
        }
        activity.modeButton1.setImageResource(R.drawable.switch_on);
        ActionDispatcher.saveValue(1660, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1659));
    }
}
