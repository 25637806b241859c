package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * Reacts to touches only while isEnabledByUser is false. In that case it shows power_press on
 * touch-down and, on touch-up, poweroff or power according to a stored preference. While the flag
 * is true the image stays as it is. Every path returns false, so the view's own handlers still get
 * the event.
 */
public class PowerButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public PowerButtonTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The flag is read on each event. If it turns true between down and up, the pressed image
        // stays.
        if (!activity.isEnabledByUser) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                activity.powerButton.setImageResource(R.drawable.power_press);
                return false;
            }
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // The key is keyPrefix with index 2274, and the default comes from 2275 when nothing
            // is stored.
            String state = MainActivity.prefs.getString(
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2274),
                    PackedStrings.decodeString(2275));
            if (state.equals(PackedStrings.decodeString(2276))) {
                activity.powerButton.setImageResource(R.drawable.poweroff);
            } else {
                activity.powerButton.setImageResource(R.drawable.power);
            }
            return false;
        }
        return false;
    }
}
