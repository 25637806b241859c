/*
 * Gives the activity's pImage a pressed look: the pressed drawable on finger down and the normal
 * one on finger up.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class PressTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public PressTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onTouch(View v, MotionEvent event) {
        // Other actions leave the image as it was.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.pImage.setImageResource(R.drawable.p_press);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.pImage.setImageResource(R.drawable.p);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
