/*
 * Swaps lessImage to less_press on touch-down and back to less on touch-up. Returning false lets
 * each event continue to the view's own handling.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ImageViewTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ImageViewTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.lessImage.setImageResource(R.drawable.less_press);
            return false;
        }
        // Moves and ACTION_CANCEL end here, so a cancelled gesture leaves the pressed image
        // showing.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        activity.lessImage.setImageResource(R.drawable.less);
        return false;
    }
}
