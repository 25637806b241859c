/*
 * Shows a pressed image on cImage while a finger is down and restores the normal image on release.
 * Returning false leaves the touch unconsumed, so click listeners on the same view still fire.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ButtonPressTouchListener implements View.OnTouchListener {
   public final MainActivity activity;

   public ButtonPressTouchListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         activity.cImage.setImageResource(R.drawable.c_press);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         activity.cImage.setImageResource(R.drawable.c);
      }

      return false;
   }
}
