/*
 * Turns a click into the activity's back-key handling by calling onKeyDown with KEYCODE_BACK and a
 * null KeyEvent.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public BackClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
