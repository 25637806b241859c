package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syrorel.ubabycloud.Activity_Product_Self_Test;

/**
 * Returns true for every touch and does nothing else, so the view it is attached to gets no touch
 * or click handling of its own.
 */
public class NoOpTouchListener implements View.OnTouchListener {
    public NoOpTouchListener(Activity_Product_Self_Test testActivity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
