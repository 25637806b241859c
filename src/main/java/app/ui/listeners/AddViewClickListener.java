package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

public class AddViewClickListener implements View.OnClickListener {

	public final Start_Select_Mode_Activity activity;
	public final View view;
	public AddViewClickListener(Start_Select_Mode_Activity activity,View v) {
		this.activity = activity;
		view = v;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is ignored in favor of the stored one, which is added once: a second
		// click finds it already shown.
		v = view;
		if (v.getParent() == null) {
			activity.container.addView(v);
		}
	}
}
