/*
 * Blinks an image by swapping it between two drawables on each countdown tick. The on/off state
 * lives in the activity's powerIconOn field rather than in the timer, so activity code that
 * changes that flag changes which image comes next. onFinish does nothing, so the last image
 * stays.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

public class BlinkTimer extends CountDownTimer {
	public final Start_Select_Mode_Activity activity;
	public final ImageView imageView;
	
	public BlinkTimer(Start_Select_Mode_Activity activity, long millisInFuture, long countDownInterval,ImageView imageView) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.imageView = imageView;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Alternate the demo power icon on every tick
		if (activity.powerIconOn) {
			imageView.setImageResource(R.drawable.mat_demo_power_off);
		} else {
			imageView.setImageResource(R.drawable.mat_demo_power_on);
		}
		activity.powerIconOn = !activity.powerIconOn;
	}
	
	@Override
	public void onFinish() {}
}
