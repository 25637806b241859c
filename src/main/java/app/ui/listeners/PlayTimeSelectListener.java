/*
 * Saves the chosen play-time index both in AppConfig.playTimeIndex and in shared preferences. It
 * shows a toast only when the choice differs from the current index.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class PlayTimeSelectListener implements AdapterView.OnItemSelectedListener {
	public final MainActivity activity;
	
	public PlayTimeSelectListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A selection that matches the stored index stays silent, so a callback for the current
		// item, such as the one fired when the list is first set up, shows no toast.
		if (position != AppConfig.playTimeIndex) {
			// position indexes the music_play_time array directly, so that array must hold at
			// least as many entries as the list offers.
			String[] playTimes = activity.getResources().getStringArray(R.array.music_play_time);
			Toast.makeText(MainActivity.appContext, PackedStrings.decodeString(2434)+ playTimes[position], Toast.LENGTH_SHORT).show();
		}
		AppConfig.playTimeIndex = position;
		SharedPreferences.Editor editor = MainActivity.appContext.getSharedPreferences(PackedStrings.decodeString(2435), 0).edit();
		editor.putInt(PackedStrings.decodeString(2436), AppConfig.playTimeIndex);
		// commit writes synchronously, and the value is rewritten even when the index did not
		// change.
		editor.commit();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
