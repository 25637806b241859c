/*
 * Touch listener that gives babyModeButtonO5 press feedback. It shows the power_press image while
 * a finger is down and the power image on release.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ButtonPressTouchListener2 implements View.OnTouchListener {
    public final MainActivity activity;
    public ButtonPressTouchListener2(MainActivity activity){
        this.activity=activity;
    }
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so clicks still fire.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.babyModeButtonO5.setImageResource(R.drawable.power_press);
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            activity.babyModeButtonO5.setImageResource(R.drawable.power);
            return false;
        }
    }
}
