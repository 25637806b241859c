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
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. Returning false leaves the event
        // unconsumed, so clicks still fire.
        if (event.getAction() == 0) {
            activity.babyModeButtonO5.setImageResource(R.drawable.power_press);
            return false;
        } else if (event.getAction() != 1) {
            return false;
        } else {
            activity.babyModeButtonO5.setImageResource(R.drawable.power);
            return false;
        }
    }
}
