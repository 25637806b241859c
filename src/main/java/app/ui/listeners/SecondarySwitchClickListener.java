/*
 * Handles a click on socketSwitch2 through a chain of stored-string checks. It may store a new
 * state, change the switch image and send a payload built from serverAddress, with a second
 * argument of 2. At most one branch acts per click.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;
import app.placeholders.PackedStrings;

public class SecondarySwitchClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public SecondarySwitchClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// If the prefixed key built from 2633 equals decodeString(2635), with decodeString(2634)
		// used when the key is absent, only the image goes to off.
		if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(),
				MainActivity.keyPrefix, 2633), PackedStrings.decodeString(2634))
				.equals(PackedStrings.decodeString(2635))) {
			activity.socketSwitch2.setImageResource(R.drawable.switch_off);
		} else {
			// Next, two unprefixed keys are checked in order. The first match calls putDecoded on
			// a new editor, sets the matching image and sends serverAddress with a decoded suffix.
			if (MainActivity.prefs.getString(PackedStrings.decodeString(2636),
					PackedStrings.decodeString(2637)).equals(PackedStrings.decodeString(2638))) {
				ActionDispatcher.putDecoded(2640, MainActivity.prefs.edit(), PackedStrings.decodeString(2639));
				activity.socketSwitch2.setImageResource(R.drawable.switch_off);
				activity.sendPayload(
						activity.serverAddress + PackedStrings.decodeString(2641), 2);
			} else {
				// When this last check fails too, nothing is stored, shown or sent.
				if (MainActivity.prefs.getString(PackedStrings.decodeString(2642),
						PackedStrings.decodeString(2643)).equals(PackedStrings.decodeString(2644))) {
					ActionDispatcher.putDecoded(2646, MainActivity.prefs.edit(), PackedStrings.decodeString(2645));
					activity.socketSwitch2.setImageResource(R.drawable.switch_on);
					activity.sendPayload(
							activity.serverAddress + PackedStrings.decodeString(2647), 2);
				}
			}
		}
	}
}
