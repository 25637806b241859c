/*
 * Lets a view act like the hardware Back key by forwarding KEYCODE_BACK to the activity's own
 * onKeyDown handler.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackKeyClick implements View.OnClickListener {
    public final MainActivity activity;
    public BackKeyClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // The KeyEvent argument is passed as null.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
