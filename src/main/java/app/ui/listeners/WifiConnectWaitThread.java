/*
 * Runs on a background thread: waits two seconds, then polls the Wi-Fi connection every two
 * seconds until the SSID contains a decoded text or the activity's active flag turns false. On a
 * match it opens the second setup screen and finishes this one. If polling ends because the flag
 * turned false, nothing more happens.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.BRE_WiFi_Setting_Activity;
import com.syrorel.ubabycloud.BRE_WiFi_Setting_Second_Activity;

public class WifiConnectWaitThread extends Thread
{
	public final BRE_WiFi_Setting_Activity activity;
	
	public WifiConnectWaitThread(BRE_WiFi_Setting_Activity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Interruptions are swallowed, so the loop ends only when active turns false or the
			// SSID matches.
			Thread.sleep(2000L);
		}
		catch (Exception ex)
		{
		}
		
		boolean isSet = false;
		
		// Poll the current SSID until it matches, then continue to the next setup step
		while (activity.active)
		{
			activity.wifiInfo = activity.wifiManager.getConnectionInfo();
			
			
			// getSSID wraps a UTF-8 network name in double quotes, so the first and last
			// characters are cut before the search; for example, a name shown as "Home" in quotes
			// is searched as Home.
			String curSsid = activity.wifiInfo.getSSID();
			
			if (! curSsid.substring(1, curSsid.length () - 1).contains(PackedStrings.decodeString(2603)))
			{
				Log.i(PackedStrings.decodeString(2606), PackedStrings.decodeString(2607));
				
				try
				{
					Thread.sleep(2000L);
				}
				catch (Exception ex)
				{
				}
			}
			else
			{
				Log.i(PackedStrings.decodeString(2604), PackedStrings.decodeString(2605));
				
				isSet = true;
				
				break;
			}
		}
		
		// isSet is true only after a break on a match, so clearing active never opens the next
		// screen.
		if (isSet)
		{
			Intent in = new Intent();
			
			in.setClass(activity, BRE_WiFi_Setting_Second_Activity.class);
			
			activity.startActivity(in);
			activity.finish();
		}
	}
}
