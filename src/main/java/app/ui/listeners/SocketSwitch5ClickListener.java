/*
 * Handles a click on socketSwitch5. A gate value that matches its decoded constant makes the click
 * only show the off image. Otherwise a matching second value leads to a stored update, the off
 * image and a payload; a matching third value leads to another update, the on image and a
 * different payload. Both payloads are serverAddress plus a decoded suffix, with 5 passed to
 * sendPayload.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SocketSwitch5ClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SocketSwitch5ClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // Negated test: when the gate matches, the click falls through to the else branch and only
      // shows the off image.
      if (! MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2300), PackedStrings.decodeString(2301)).equals(PackedStrings.decodeString(2302))) {
         if (MainActivity.prefs.getString(PackedStrings.decodeString(2303), PackedStrings.decodeString(2304)).equals(PackedStrings.decodeString(2305))) {
            // Storing before sending means the next click reads the new value, so clicks alternate
            // between the off and on branches.
            ActionDispatcher.putDecoded(2307, MainActivity.prefs.edit(), PackedStrings.decodeString(2306));
            activity.socketSwitch5.setImageResource(R.drawable.switch_off);
            activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2308), 5);
         } else {
            // A stored value that matches neither constant leaves the image, the stored values and
            // the device untouched.
            if (MainActivity.prefs.getString(PackedStrings.decodeString(2309), PackedStrings.decodeString(2310)).equals(PackedStrings.decodeString(2311))) {
               ActionDispatcher.putDecoded(2313, MainActivity.prefs.edit(), PackedStrings.decodeString(2312));
               activity.socketSwitch5.setImageResource(R.drawable.switch_on);
               activity.sendPayload(activity.serverAddress + PackedStrings.decodeString(2314), 5);
            }
         }
      } else {
         activity.socketSwitch5.setImageResource(R.drawable.switch_off);
      }
   }
}
