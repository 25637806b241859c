/*
 * Closes the Wi-Fi setting screen. Both the activity's active flag and AppConfig.wifiSettingOpen
 * are cleared before finish(), so code that checks either flag sees the screen as closed right
 * away.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.BRE_WiFi_Setting_Activity;

public class WifiSettingExitClickListener implements View.OnClickListener {
	public final BRE_WiFi_Setting_Activity activity;
	
	public WifiSettingExitClickListener(BRE_WiFi_Setting_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.active = false;
		AppConfig.wifiSettingOpen = false;
		activity.finish();
	}
}
