/*
 * Gives plusButtonM5 a pressed image while a touch is down. On release it picks one of two images
 * from a stored preference string. Every path returns false, so the touch is not consumed and the
 * view's click handling still runs.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;
import app.placeholders.PackedStrings;

public class PlusPressTouchListener implements View.OnTouchListener {
	public final MainActivity activity;
	
	public PlusPressTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On release, the icon depends on the stored value instead of simply reverting.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.plusButtonM5.setImageResource(R.drawable.plus_press);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The key is keyPrefix plus the part built from 2319, and a missing entry falls back
			// to decodeString(2320). A match with decodeString(2321) shows plus_off, and anything
			// else shows plus.
			if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2319),
					PackedStrings.decodeString(2320)).equals(PackedStrings.decodeString(2321))) {
				activity.plusButtonM5.setImageResource(R.drawable.plus_off);
			} else {
				activity.plusButtonM5.setImageResource(R.drawable.plus);
			}
		} else {
			// Other actions, such as move or cancel, leave the current image as it is.
			return false;
		}
		return false;
	}
}
