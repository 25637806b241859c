package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * Shows plus_press on audioPlusButton at touch-down. At touch-up it picks plus_off or plus,
 * depending on whether a stored preference equals one decoded value. Every path returns false, so
 * the touch is not consumed and normal click handling continues.
 */
public class SecondPlusTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public SecondPlusTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.audioPlusButton.setImageResource(R.drawable.plus_press);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The key is keyPrefix with index 1787. A missing entry falls back to the decoded default
        // at 1788.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1787),
                PackedStrings.decodeString(1788));
        if (state.equals(PackedStrings.decodeString(1789))) {
            activity.audioPlusButton.setImageResource(R.drawable.plus_off);
        } else {
            activity.audioPlusButton.setImageResource(R.drawable.plus);
        }
        return false;
    }
}
