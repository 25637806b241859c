/*
 * Gives lightButtonD a pressed image while a touch is down. On release it chooses the image from a
 * stored preference string. The listener never consumes the event, because every path returns
 * false, so clicks on the button still fire.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;
import app.placeholders.PackedStrings;

public class PowerPressTouchListener implements View.OnTouchListener {
	public final MainActivity activity;
	public PowerPressTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On release, the image depends on the stored value instead of one fixed image.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.lightButtonD.setImageResource(R.drawable.power_press);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The key is built from keyPrefix and 2315 and defaults to decodeString(2316).
			// Equality with decodeString(2317) selects lighting_power_off, and any other value
			// selects power_off.
			if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2315),
					PackedStrings.decodeString(2316)).equals(PackedStrings.decodeString(2317))) {
				activity.lightButtonD.setImageResource(R.drawable.lighting_power_off);
			} else {
				activity.lightButtonD.setImageResource(R.drawable.power_off);
			}
		} else {
			// Actions other than down and up change no image, so a cancelled touch keeps the
			// pressed image.
			return false;
		}
		return false;
	}
}
