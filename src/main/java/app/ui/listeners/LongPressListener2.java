/*
 * On a long press, asks ActionDispatcher to apply a key built from keyPrefix and a decoded suffix
 * to the activity.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import com.syrorel.ubabycloud.MainActivity;

public class LongPressListener2 implements View.OnLongClickListener {
   public final MainActivity activity;

   public LongPressListener2(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onLongClick(View v) {
      ActionDispatcher.applyDecodedKey(new StringBuilder(), MainActivity.keyPrefix, 2430, activity);
      // Returning true consumes the long press, so Android does not deliver an ordinary click
      // after it.
      return true;
   }
}
