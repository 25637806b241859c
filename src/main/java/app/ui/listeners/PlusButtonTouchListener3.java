/*
 * Swaps switchImage between plus_press on touch down and plus on release to show press feedback.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class PlusButtonTouchListener3 implements View.OnTouchListener {

    private final MainActivity activity;

    public PlusButtonTouchListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            activity.switchImage.setImageResource(R.drawable.plus_press);
            // All branches return false, so the touch is not consumed and the view's click
            // handling still receives it.
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开
            activity.switchImage.setImageResource(R.drawable.plus);
            return false;
        } else {
            return false;
        }
    }
}
