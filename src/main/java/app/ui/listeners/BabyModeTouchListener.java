/*
 * Shows babymode_press on touch-down. On touch-up it picks babyModeButton's resting image from a
 * stored preference: mommode_off for one decoded value, babymode otherwise. Every path returns
 * false, so the touch is not consumed and the view's own click handling still runs.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

public class BabyModeTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public BabyModeTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.babyModeButton.setImageResource(R.drawable.babymode_press);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The key is keyPrefix combined with index 2071. When nothing is stored, the decoded
        // default at 2072 decides the image.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2071),
                PackedStrings.decodeString(2072));
        if (state.equals(PackedStrings.decodeString(2073))) {
            activity.babyModeButton.setImageResource(R.drawable.mommode_off);
        } else {
            activity.babyModeButton.setImageResource(R.drawable.babymode);
        }
        return false;
    }
}
