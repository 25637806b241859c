package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class BPressTouchListener implements View.OnTouchListener {
	public final MainActivity activity;
	
	public BPressTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The pressed image shows only between ACTION_DOWN and ACTION_UP. Returning false lets the
		// click still fire.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.bImage.setImageResource(R.drawable.b_press);
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.bImage.setImageResource(R.drawable.b);
			return false;
		}
		return false;
	}
}
