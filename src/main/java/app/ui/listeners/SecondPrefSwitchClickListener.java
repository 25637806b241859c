/*
 * Toggles a second stored on/off preference behind secondPrefSwitch. Each click compares the
 * stored value with a decoded constant, shows the opposite switch image and writes the opposite
 * value, so repeated clicks alternate between the two states.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class SecondPrefSwitchClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SecondPrefSwitchClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // If the key has never been written, getString yields the decoded default, and that default
      // decides which branch the first click takes.
      if (MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2063), PackedStrings.decodeString(2064)).equals(PackedStrings.decodeString(2065))) {
         activity.secondPrefSwitch.setImageResource(R.drawable.switch_off);
         // The written key is built separately in each branch and has to equal the key read above
         // for the toggle to alternate.
         ActionDispatcher.putDecoded(2067, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2066));
      } else {
         activity.secondPrefSwitch.setImageResource(R.drawable.switch_on);
         ActionDispatcher.putDecoded(2069, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2068));
      }
   }
}
