/*
 * Sends a second fixed hex command string through MainActivity.sendCommand, passing 0 as the last
 * argument. Every click sends the same literal, with nothing taken from the activity's state.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandBClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SendCommandBClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The literal reaches sendCommand unchanged, so its length and every character, including
      // those at the end, matter.
      MainActivity.sendCommand(activity, "3003524700341D013A022300230067002300F60921008F003E0200001F00FFFFFFFFFFFFFFFF011111121222222122211111111222222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000003760033", 0);
   }
}
