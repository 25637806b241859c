/*
 * Gives the activity's jumpButton a pressed look: the pressed drawable shows on finger down and
 * the normal one on finger up.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ButtonTouchTwoListener implements View.OnTouchListener {
    public final MainActivity activity;
    public ButtonTouchTwoListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onTouch(View v, MotionEvent event) {
        // Any other action leaves the current image in place.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.jumpButton.setImageResource(R.drawable.jump7_pree);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.jumpButton.setImageResource(R.drawable.jump7_on);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the image swap.
        return false;
    }
}
