/*
 * Toggles the second mode switch from a stored preference. If the preference equals a
 * PackedStrings value, the switch image goes off and one value is written. Otherwise this switch
 * goes on, mode1Button is set off, both values are written and the activity's isSoundOn is set.
 * Turning this switch on through this path always turns the first switch off, the mirror of
 * ToggleSwitchClickListener.
 */
package app.ui.listeners;

import android.view.View;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SecondToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SecondToggleClickListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.prefs.getString(PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2160),
                PackedStrings.decodeString(2161))
                .equals(PackedStrings.decodeString(2162))) {
            // Turning the switch off leaves isSoundOn as it was.
            activity.mode2Button.setImageResource(R.drawable.switch_off);
            // Each write gets its own editor from prefs.edit(); whether it is saved depends on
            // putDecoded.
            PrefsHelper.putDecoded(2164, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2163));
        } else {
            activity.mode2Button.setImageResource(R.drawable.switch_on);
            PrefsHelper.putDecoded(2166, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2165));
            activity.mode1Button.setImageResource(R.drawable.switch_off);
            PrefsHelper.putDecoded(2168, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2167));
            activity.isSoundOn = true;
        }
    }
}
