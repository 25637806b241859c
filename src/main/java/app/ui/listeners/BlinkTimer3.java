/*
 * Swaps an image between two power drawables on every tick. The current phase lives in the
 * activity's blinkOn field, not in the timer, so it carries over between ticks and the activity
 * can see it.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

/**
 * 电源图标的闪烁定时器
 */
public class BlinkTimer3 extends CountDownTimer {
    public final Start_Select_Mode_Activity activity;
    public final ImageView image;

    public BlinkTimer3(Start_Select_Mode_Activity activity, long millisInFuture, long countDownInterval, ImageView image) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.image = image;
    }

    @Override public void onTick(long millisUntilFinished) {
        if (activity.blinkOn) {
            image.setImageResource(R.drawable.mat_demo_power_red);
        } else {
            image.setImageResource(R.drawable.mat_demo_power_on);
        }
        // The flag flips after the image is set. If blinkOn starts true, the first tick shows the
        // red drawable and the next shows the on drawable.
        activity.blinkOn = !activity.blinkOn;
    }

    /**
     * Nothing happens at the end, so the image keeps whatever the last tick set.
     */
    @Override public void onFinish() {
    }
}
