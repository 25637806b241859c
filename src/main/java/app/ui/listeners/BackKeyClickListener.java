/*
 * Lets a view act as the Back key by calling the activity's onKeyDown with KEYCODE_BACK and a null
 * event.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class BackKeyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackKeyClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
