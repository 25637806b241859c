/*
 * On click, sends one fixed hex command string through MainActivity.sendCommand with the activity
 * and a second argument of 0. The string is built into the code, so every click sends the same
 * command, and the clicked view is not used.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class CommandSendClickListener2 implements View.OnClickListener {
	public final MainActivity activity;
	
	public CommandSendClickListener2(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.sendCommand(activity, "3003534B00341D013A022200230067002300F60921008E003E020218230000001E00FFFFFFFF01111112122222212211111111222222234546F0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000763E02", 0);
	}
}
