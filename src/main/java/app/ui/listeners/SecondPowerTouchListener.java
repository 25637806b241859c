package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * Shows power_press on audioPowerButton at touch-down. At touch-up it picks poweroff or power,
 * depending on whether a stored preference equals one decoded value. Every path returns false, so
 * the view still handles the event as a normal click.
 */
public class SecondPowerTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public SecondPowerTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.audioPowerButton.setImageResource(R.drawable.power_press);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The key is keyPrefix with index 2060. The decoded default at 2061 applies when nothing
        // is stored.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2060),
                PackedStrings.decodeString(2061));
        if (state.equals(PackedStrings.decodeString(2062))) {
            activity.audioPowerButton.setImageResource(R.drawable.poweroff);
        } else {
            activity.audioPowerButton.setImageResource(R.drawable.power);
        }
        return false;
    }
}
