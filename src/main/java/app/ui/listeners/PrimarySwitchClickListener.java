/*
 * Handles a click on socketSwitch1 by checking stored preference strings in a fixed order.
 * Depending on which one matches, it updates the stored state and the switch image and sends a
 * payload built from serverAddress, with a second argument of 1. At most one branch acts per
 * click.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;
import app.placeholders.PackedStrings;

public class PrimarySwitchClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public PrimarySwitchClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// First check: if the prefixed key built from 2347 holds decodeString(2349), the image is
		// set to off and nothing is stored or sent.
		if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(),
				MainActivity.keyPrefix, 2347), PackedStrings.decodeString(2348))
				.equals(PackedStrings.decodeString(2349))) {
			activity.socketSwitch1.setImageResource(R.drawable.switch_off);
		} else {
			// Otherwise two unprefixed keys are tried in turn. The first that matches calls
			// putDecoded with a fresh editor, swaps the image and sends serverAddress plus its own
			// decoded suffix.
			if (MainActivity.prefs.getString(PackedStrings.decodeString(2350),
					PackedStrings.decodeString(2351)).equals(PackedStrings.decodeString(2352))) {
				ActionDispatcher.putDecoded(2354, MainActivity.prefs.edit(),PackedStrings.decodeString(2353));
				activity.socketSwitch1.setImageResource(R.drawable.switch_off);
				activity.sendPayload(
						activity.serverAddress + PackedStrings.decodeString(2355),
						1);
			} else {
				// If neither key matches, the click changes nothing.
				if (MainActivity.prefs.getString(PackedStrings.decodeString(2356),
						PackedStrings.decodeString(2357)).equals(PackedStrings.decodeString(2358))) {
					ActionDispatcher.putDecoded(2360, MainActivity.prefs.edit(), PackedStrings.decodeString(2359));
					activity.socketSwitch1.setImageResource(R.drawable.switch_on);
					activity.sendPayload(
							activity.serverAddress + PackedStrings.decodeString(2361),
							1);
				}
			}
		}
	}
}
