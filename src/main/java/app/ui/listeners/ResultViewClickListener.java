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
		// Resets airconKey and connectedFlag before showing the home screen.
		activity.airconKey = PackedStrings.decodeString(2438);
		activity.connectedFlag = false;
		activity.contentContainer.removeAllViews();
		activity.contentContainer.addView(activity.homeScreenView);
		// These tab buttons are made clickable again when the result view closes.
		activity.tabButton1.setClickable(true);
		activity.controlButtonH.setClickable(true);
		activity.controlButtonI.setClickable(true);
		activity.breathScopeTabButton.setClickable(true);
		activity.controlButtonJ.setClickable(true);
	}
}
