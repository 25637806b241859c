/*
 * On click, asks the activity to apply a stored key formed by appending
 * PackedStrings.decodeString(2242) to MainActivity.keyPrefix. The clicked view is not used.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class PageOpenClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public PageOpenClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2242));
	}
}
