/*
 * Handles a click on socketSwitch4 with the same three checks as the other socket switches. A gate
 * value that matches its decoded constant only forces the off image. Otherwise, matching the
 * second stored value turns the switch off, and matching the third turns it on; each of these
 * stores a new value, updates the image and sends serverAddress plus a decoded suffix, passing 4
 * to sendPayload.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SocketSwitch4ClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SocketSwitch4ClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The condition is negated, so a matching gate value skips every write and send below.
      if (! MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2579), PackedStrings.decodeString(2580)).equals(PackedStrings.decodeString(2581))) {
         if (MainActivity.prefs.getString(PackedStrings.decodeString(2582), PackedStrings.decodeString(2583)).equals(PackedStrings.decodeString(2584))) {
            // The stored value is updated before the payload goes out, so the following click sees
            // the new state and takes the other branch.
            ActionDispatcher.putDecoded(2586, MainActivity.prefs.edit(), PackedStrings.decodeString(2585));
            activity.socketSwitch4.setImageResource(R.drawable.switch_off);
            activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2587), 4);
         } else {
            // When neither stored value matches its constant, the click changes nothing and sends
            // nothing.
            if (MainActivity.prefs.getString(PackedStrings.decodeString(2588), PackedStrings.decodeString(2589)).equals(PackedStrings.decodeString(2590))) {
               ActionDispatcher.putDecoded(2592, MainActivity.prefs.edit(), PackedStrings.decodeString(2591));
               activity.socketSwitch4.setImageResource(R.drawable.switch_on);
               activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2593), 4);
            }
         }
      } else {
         // Forces the off image only; stored values stay as they are.
         activity.socketSwitch4.setImageResource(R.drawable.switch_off);
      }
   }
}
