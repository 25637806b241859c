/*
 * Swaps the r image to its pressed drawable on touch-down and back on touch-up; other actions
 * change nothing, and false is always returned so the event passes on.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class RButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

	public RButtonTouchListener(MainActivity act) { activity = act; }

	@Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            activity.rImage.setImageResource(R.drawable.r_press);
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            activity.rImage.setImageResource(R.drawable.r);
        return false;
    }
}
