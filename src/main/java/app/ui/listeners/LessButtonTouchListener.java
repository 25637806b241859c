package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * Shows less_press on audioLessButton at touch-down. At touch-up it picks less_off or less,
 * depending on whether a stored preference equals one decoded value. Every path returns false, so
 * the view still receives the event for its normal click processing.
 */
public class LessButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public LessButtonTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.audioLessButton.setImageResource(R.drawable.less_press);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The key is keyPrefix with index 1561. A missing entry falls back to the decoded default
        // at 1562, which then chooses the image like any stored value.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1561),
                PackedStrings.decodeString(1562));
        if (state.equals(PackedStrings.decodeString(1563))) {
            activity.audioLessButton.setImageResource(R.drawable.less_off);
        } else {
            activity.audioLessButton.setImageResource(R.drawable.less);
        }
        return false;
    }
}
