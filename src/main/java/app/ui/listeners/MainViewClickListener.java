package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class MainViewClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public MainViewClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Clearing the container first matters: adding devicePanel while it still has a parent
		// throws.
		activity.contentContainer.removeAllViews();
		activity.setupViews();
		activity.contentContainer.addView(activity.devicePanel);
		MainActivity.setupMusicPanel(activity);
	}
}
