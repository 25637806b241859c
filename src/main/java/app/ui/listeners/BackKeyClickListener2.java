/*
 * Sends a click to the activity's onKeyDown as a back key, passing null where a KeyEvent would
 * normally go.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackKeyClickListener2 implements View.OnClickListener {
	public final MainActivity activity;
	
	public BackKeyClickListener2(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
