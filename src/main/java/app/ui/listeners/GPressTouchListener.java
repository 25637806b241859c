package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class GPressTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public GPressTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP. Returning false lets a click still be delivered.
        if (event.getAction() == 0) {
            this.activity.gImage.setImageResource(R.drawable.g_press);
            return false;
        } else if (event.getAction() != 1) {
            return false;
        } else {
            this.activity.gImage.setImageResource(R.drawable.g);
            return false;
        }
    }
}
