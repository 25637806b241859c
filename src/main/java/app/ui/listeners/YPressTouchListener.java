package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class YPressTouchListener implements View.OnTouchListener {
	public final MainActivity activity;
	public YPressTouchListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The pressed image shows only between ACTION_DOWN and ACTION_UP. Returning false lets the
		// click still fire.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.yImage.setImageResource(R.drawable.y_press);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.yImage.setImageResource(R.drawable.y);
		} else {
			return false;
		}
		return false;
	}
}
