package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SecondViewClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public SecondViewClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Clears first, because adding sleepLogPanel while it is still attached throws. setupViews then
		// runs on the attached view.
		activity.contentContainer.removeAllViews();
		activity.contentContainer.addView(activity.sleepLogPanel);
		activity.setupViews();
	}
}
