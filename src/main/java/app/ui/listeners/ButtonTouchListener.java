package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class ButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public ButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onTouch(View v, MotionEvent event) {
        int type = event.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action leaves the current image in
        // place.
        if (type == 0) {
            activity.fadeButton.setImageResource(R.drawable.fade7_pree);
        } else if (event.getAction() == 1) {
            activity.fadeButton.setImageResource(R.drawable.fade7_on);
        }
        // Returning false leaves the event unconsumed, so click listeners on the view still fire.
        return false;
    }

}
