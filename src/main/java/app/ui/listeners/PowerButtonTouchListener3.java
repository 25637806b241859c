/*
 * Shows press feedback on powerButton by setting power_press on touch down and power1 on release.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

/**
 * 电源按钮触屏监听器
 */
public class PowerButtonTouchListener3 implements View.OnTouchListener {

    private final MainActivity activity;

    public PowerButtonTouchListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            activity.powerButton.setImageResource(R.drawable.
                    power_press);
            // Returning false on every action leaves the event unconsumed, so the view's own
            // handling, including clicks, still runs.
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开
            activity.powerButton.setImageResource(R.drawable.
                    power1);
            return false;
        } else {
            return false;
        }
    }
}
