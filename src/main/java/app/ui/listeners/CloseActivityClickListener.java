/*
 * Forwards a click to the activity's onKeyDown as a back-key press with a null event, so closing
 * goes through the same path as the hardware back key.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class CloseActivityClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public CloseActivityClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
   }
}
