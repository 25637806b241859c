/*
 * Toggles a third stored on/off preference shown by thirdPrefSwitch. A click compares the stored
 * value with a decoded constant, shows the opposite image and writes the opposite value, so each
 * click flips the state.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ThirdPrefSwitchClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public ThirdPrefSwitchClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // A missing key returns the decoded default, which decides the branch the first click takes
      // on a fresh install.
      if (MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 11), PackedStrings.decodeString(12)).equals(PackedStrings.decodeString(13))) {
         activity.thirdPrefSwitch.setImageResource(R.drawable.switch_off);
         // The key for the write is built in each branch and has to equal the key read above, or
         // the toggle would not flip back.
         ActionDispatcher.putDecoded(15, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 14));
      } else {
         activity.thirdPrefSwitch.setImageResource(R.drawable.switch_on);
         ActionDispatcher.putDecoded(17, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 16));
      }
   }
}
