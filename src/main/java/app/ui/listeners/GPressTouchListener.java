/*
 * Gives the image view a pressed look: a down touch shows the pressed drawable and an up touch
 * restores the normal one. Any other action, such as a move, keeps the image as it is.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class GPressTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public GPressTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets a click still be delivered.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch is never consumed on any path, so the view's own click and touch handling
            // still run.
            this.activity.gImage.setImageResource(R.drawable.g_press);
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            this.activity.gImage.setImageResource(R.drawable.g);
            return false;
        }
    }
}
