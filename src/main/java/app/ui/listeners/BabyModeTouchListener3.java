/*
 * Swaps the baby-mode button image as a finger goes down and up, and on release reads a stored
 * preference to choose between two resting images. It returns false, so the touch is not consumed
 * and the view's own click handling still runs.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class BabyModeTouchListener3 implements View.OnTouchListener {
   public final MainActivity activity;

   public BabyModeTouchListener3(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Only DOWN and UP are handled; MOVE, CANCEL and other actions leave the image as it is.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         activity.babyModeButtonE.setImageResource(R.drawable.babymode_press);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         // SharedPreferences.getString returns the decoded default when the key is absent, so a
         // fresh install still gets a definite string to compare.
         if (MainActivity.prefs.getString(ActionDispatcher.appendDecoded(new StringBuilder(), MainActivity.keyPrefix, 2902), PackedStrings.decodeString(2903)).equals(PackedStrings.decodeString(2904))) {
            activity.babyModeButtonE.setImageResource(R.drawable.mommode_off);
         } else {
            activity.babyModeButtonE.setImageResource(R.drawable.babymode);
         }
      }

      return false;
   }
}
