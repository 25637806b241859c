/*
 * Sends one fixed hex command string to the device through MainActivity.sendCommand, passing 0 as
 * the last argument. The literal is the same on every click, so the same bytes go out each time.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandAClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SendCommandAClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The string is passed exactly as written, so editing any character, including those at the
      // end, changes what sendCommand receives.
      MainActivity.sendCommand(activity, "3003524700341D013B022200230067002300F60920008E003E0200001E00FFFFFFFFFFFFFFFF011111121222222121211111121222222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000007763E4B", 0);
   }
}
