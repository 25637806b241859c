/*
 * Click handler that reads a string preference from MainActivity.prefs, uses it to pick
 * closeButton's switch image, and writes a value back through ActionDispatcher.saveValue.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class AlarmSwitchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public AlarmSwitchClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // When the string stored under the key built from 2243 equals packed string 2245,
        // closeButton shows switch_off and value 2247 is saved. If the key is absent, packed
        // string 2244 is used in its place. Any other value takes the switch_on branch below.
        if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2243), PackedStrings.decodeString(2244)).equals(PackedStrings.decodeString(2245))) {
            activity.closeButton.setImageResource(R.drawable.switch_off);
            ActionDispatcher.saveValue(2247, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2246));
            return;
        }
        activity.closeButton.setImageResource(R.drawable.switch_on);
        ActionDispatcher.saveValue(2249, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2248));
    }
}
