/*
 * Handles a click on socketSwitch3. A first stored value acts as a gate: when it equals its
 * decoded constant, the click only shows the off image. Otherwise a second stored value is tested,
 * and on a match the click stores a new value, shows off and sends a payload made from
 * serverAddress plus a decoded suffix, passing 3 to sendPayload. Failing that, a third test may
 * store another value, show on and send a different payload.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SocketSwitch3ClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SocketSwitch3ClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Note the negation: the send branches run only when the gate value does not match.
      if (! MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2227), PackedStrings.decodeString(2228)).equals(PackedStrings.decodeString(2229))) {
         if (MainActivity.prefs.getString(PackedStrings.decodeString(2230), PackedStrings.decodeString(2231)).equals(PackedStrings.decodeString(2232))) {
            // The value is stored before sending, so the next click reads the new value and takes
            // the other branch whatever the send does.
            ActionDispatcher.putDecoded(2234, MainActivity.prefs.edit(), PackedStrings.decodeString(2233));
            activity.socketSwitch3.setImageResource(R.drawable.switch_off);
            activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2235), 3);
         } else {
            // If neither this test nor the one above matches, nothing is stored, shown or sent,
            // and the switch keeps its current image.
            if (MainActivity.prefs.getString(PackedStrings.decodeString(2236), PackedStrings.decodeString(2237)).equals(PackedStrings.decodeString(2238))) {
               ActionDispatcher.putDecoded(2240, MainActivity.prefs.edit(), PackedStrings.decodeString(2239));
               activity.socketSwitch3.setImageResource(R.drawable.switch_on);
               activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2241), 3);
            }
         }
      } else {
         // The gate forces the off image without touching any stored value or sending anything.
         activity.socketSwitch3.setImageResource(R.drawable.switch_off);
      }
   }
}
