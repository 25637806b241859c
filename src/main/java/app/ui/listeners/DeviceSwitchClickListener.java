/*
 * Click handler that reads a string preference from MainActivity.prefs, uses it to pick
 * modeButton3's switch image, and writes a value back through ActionDispatcher.saveValue.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class DeviceSwitchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public DeviceSwitchClickListener(MainActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        // When the string stored under the key built from 2617 equals packed string 2619,
        // modeButton3 shows switch_off and value 2621 is saved. If the key is absent, packed
        // string 2618 is used in its place. Any other value takes the switch_on branch below.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2617), PackedStrings.decodeString(2618)).equals(PackedStrings.decodeString(2619))) {
            activity.modeButton3.setImageResource(R.drawable.switch_off);
            ActionDispatcher.saveValue(2621, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2620));
            return;
        }
        activity.modeButton3.setImageResource(R.drawable.switch_on);
        ActionDispatcher.saveValue(2623, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2622));
    }
}
