/*
 * Gives the second minus button press feedback. On touch down it shows the pressed image. On
 * release it shows an image chosen from a stored preference.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class SecondLessButtonTouchListener implements View.OnTouchListener {


    private final MainActivity activity;

    public SecondLessButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            activity.secondLessButton
                    .setImageResource(R.drawable.less_press);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开
            // On release, less_off is shown when the value under key 1503 (default: decoded 1504)
            // equals decoded 1505. Otherwise the normal less image is shown.
            if (MainActivity.prefs.getString(
                    ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1503),
                    PackedStrings.decodeString(1504))
                    .equals(PackedStrings.decodeString(1505))) {
                activity.secondLessButton
                        .setImageResource(R.drawable.less_off);
            } else {
                activity.secondLessButton
                        .setImageResource(R.drawable.less);
            }
        }
        // Down returns early and release falls through here, so every action returns false and
        // leaves the view's own touch and click handling in place.
        return false;
    }
}
