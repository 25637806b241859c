/*
 * Gives the activity's fadeButton a pressed look: the pressed drawable shows on finger down and
 * the normal one on finger up.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public ButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onTouch(View v, MotionEvent event) {
        // Any other action leaves the current image in place.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.fadeButton.setImageResource(R.drawable.fade7_pree);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.fadeButton.setImageResource(R.drawable.fade7_on);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the image swap.
        return false;
    }

}
