/*
 * Toggles a stored on/off preference from a switch image: a click reads the current value, shows
 * the opposite switch image and writes the opposite value back through ActionDispatcher. The image
 * and the stored value change together, so the next click reads the new state and flips it back.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class PreferenceToggleClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public PreferenceToggleClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // A missing key returns the decoded default, so the first click on a fresh install takes
      // whichever branch that default selects.
      if (MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2883), PackedStrings.decodeString(2884)).equals(PackedStrings.decodeString(2885))) {
         activity.firstPrefSwitch.setImageResource(R.drawable.switch_off);
         // Each branch builds its own key and value; both keys have to match the key read above,
         // or the next click would read a stale value.
         ActionDispatcher.putDecoded(2887, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2886));
      } else {
         activity.firstPrefSwitch.setImageResource(R.drawable.switch_on);
         ActionDispatcher.putDecoded(2889, MainActivity.prefs.edit(), ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2888));
      }
   }
}
