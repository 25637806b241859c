/*
 * Handles a long press by passing the activity, keyPrefix and the number 2632 to
 * ActionDispatcher.applyDecodedKey.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.device.connection.ActionDispatcher;

public class LongPressClickListener implements View.OnLongClickListener {
	public final MainActivity activity;
	
	public LongPressClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		ActionDispatcher.applyDecodedKey(new StringBuilder(), MainActivity.keyPrefix, 2632, activity);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
