/*
 * Returns to the home screen. It resets pageTag and connectedFlag, replaces the content with
 * homePanel and makes the five tabs clickable again.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class ResultViewClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public ResultViewClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resets pageTag and connectedFlag before showing the home screen.
		activity.pageTag = PackedStrings.decodeString(2438);
		activity.connectedFlag = false;
		activity.contentContainer.removeAllViews();
		// homePanel is an existing view held by the activity, reused here rather than rebuilt, so
		// it keeps whatever state it last had.
		activity.contentContainer.addView(activity.homePanel);
		activity.homeTab.setClickable(true);
		activity.settingsTab.setClickable(true);
		activity.deviceTab.setClickable(true);
		activity.breathTab.setClickable(true);
		activity.panelTab.setClickable(true);
	}
}
