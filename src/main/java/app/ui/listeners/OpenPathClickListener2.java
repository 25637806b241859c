/*
 * On click, hands the activity a key made by appending a decoded suffix to keyPrefix, for
 * applyStoredKey to act on.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class OpenPathClickListener2 implements View.OnClickListener {
   public final MainActivity activity;

   public OpenPathClickListener2(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The key is concatenated on each click, so a keyPrefix changed since the listener was built
      // is picked up.
      activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2578));
   }
}
