package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.shared.helpers.ActionDispatcher;

/**
 * Shows plus_press on plusButton at touch-down. At touch-up it picks plus_off or plus, depending
 * on whether a stored preference equals one decoded value. Every path returns false, so the event
 * still reaches the view's own click handling.
 */
public class PlusButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public PlusButtonTouchListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.plusButton.setImageResource(R.drawable.plus_press);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The key is keyPrefix with index 2124. When the entry is absent, the decoded default at
        // 2125 decides the image.
        String state = MainActivity.prefs.getString(
                ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2124),
                PackedStrings.decodeString(2125));
        if (state.equals(PackedStrings.decodeString(2126))) {
            activity.plusButton.setImageResource(R.drawable.plus_off);
        } else {
            activity.plusButton.setImageResource(R.drawable.plus);
        }
        return false;
    }
}
