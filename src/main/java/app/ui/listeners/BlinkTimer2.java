/*
 * Makes a power icon blink by flipping between two images on each countdown tick, and keeps the
 * current phase in the activity's blinkOn flag.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

public class BlinkTimer2 extends CountDownTimer
{
	public final Start_Select_Mode_Activity activity;
	public final ImageView imageView;
	
	public BlinkTimer2(Start_Select_Mode_Activity activity, long millisInFuture, long countDownInterval, ImageView v)
	{
		super(millisInFuture, countDownInterval);
		
		this.activity = activity;
		imageView = v;
	}
	
	/**
	 * onFinish does nothing, so the icon stays on whichever image the last tick set.
	 */
	@Override
	public void onFinish()
	{
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		if (activity.blinkOn)
		{
			imageView.setImageResource(R.drawable.mat_demo_power_red);
		}
		else
		{
			imageView.setImageResource(R.drawable.mat_demo_power_on);
		}
		
		// Because the flag lives on the activity and not on the timer, anything else that writes
		// blinkOn shifts the phase of this blink.
		activity.blinkOn = ! activity.blinkOn;
	}
}
