package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

/**
 * Swaps wImage to w_press on touch-down and back to w on touch-up. Returning false passes each
 * event on to the view's own handling.
 */
public class WaveTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public WaveTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.wImage.setImageResource(R.drawable.w_press);
            return false;
        }
        // Moves and ACTION_CANCEL return here, so a cancelled gesture keeps the pressed image.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        activity.wImage.setImageResource(R.drawable.w);
        return false;
    }
}
