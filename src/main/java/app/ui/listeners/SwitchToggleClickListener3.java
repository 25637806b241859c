/*
 * Toggles socketMode3Button between on and off images. It records the new state through putDecoded
 * under a key built from keyPrefix. Unlike the socket switch listeners, it sends no payload.
 */
package app.ui.listeners;

import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;
import app.placeholders.PackedStrings;

public class SwitchToggleClickListener3 implements View.OnClickListener {
	
	public final MainActivity activity;
	
	public SwitchToggleClickListener3(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// A stored value equal to decodeString(2924) selects the off branch, and a missing key
		// reads as decodeString(2923).
		if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2922), PackedStrings
				.decodeString(2923)).equals(PackedStrings.decodeString(2924))) {
			activity.socketMode3Button.setImageResource(R.drawable.switch_off);
			// The off branch passes 2926 and the key built from 2925 to putDecoded. The on branch
			// below uses 2928 with the key from 2927.
			ActionDispatcher.putDecoded(2926, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2925));
		} else {
			activity.socketMode3Button.setImageResource(R.drawable.switch_on);
			ActionDispatcher.putDecoded(2928, MainActivity.prefs.edit(), ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2927));
		}
	}
}
