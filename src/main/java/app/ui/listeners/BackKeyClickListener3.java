/*
 * Turns a click into a back-key press on the activity, so the button behaves like the hardware
 * back key.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackKeyClickListener3 implements View.OnClickListener {
   public final MainActivity activity;

   public BackKeyClickListener3(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The KeyEvent argument is null, so onKeyDown works from the key code alone.
      activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
   }
}
