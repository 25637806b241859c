/*
 * Leaves the second Wi-Fi setup screen by clearing the activity's running flag and the static
 * AppConfig.wifiSettingOpen flag, then finishing the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.BRE_WiFi_Setting_Second_Activity;

public class ExitWifiSettingClickListener implements View.OnClickListener {
   public final BRE_WiFi_Setting_Second_Activity activity;

   public ExitWifiSettingClickListener(BRE_WiFi_Setting_Second_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.running = false;
      // The flag is static on AppConfig, so other screens see the reset once this screen closes.
      AppConfig.wifiSettingOpen = false;
      activity.finish();
   }
}
