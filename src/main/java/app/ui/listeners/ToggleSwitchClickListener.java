/*
 * Toggles the first mode switch from a stored preference. When it equals a PackedStrings value,
 * the switch image goes off and one value is written. Otherwise this switch goes on, mode2Button
 * is set off, both values are written and the activity's isVibrationOn is set. It mirrors
 * SecondToggleClickListener but uses its own key indices and flag.
 */
package app.ui.listeners;

import android.view.View;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ToggleSwitchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ToggleSwitchClickListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.prefs.getString(PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1564),
                PackedStrings.decodeString(1565))
                .equals(PackedStrings.decodeString(1566))) {
            // Turning the switch off leaves isVibrationOn unchanged.
            activity.mode1Button.setImageResource(R.drawable.switch_off);
            PrefsHelper.putDecoded(1568, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1567));
        } else {
            activity.mode1Button.setImageResource(R.drawable.switch_on);
            // Each write gets its own editor from prefs.edit(); whether it is saved depends on
            // putDecoded.
            PrefsHelper.putDecoded(1570, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1569));
            activity.mode2Button.setImageResource(R.drawable.switch_off);
            PrefsHelper.putDecoded(1572, MainActivity.prefs.edit(),
                    PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1571));
            activity.isVibrationOn = true;
        }
    }
}
