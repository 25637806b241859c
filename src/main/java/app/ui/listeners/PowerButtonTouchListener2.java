/*
 * Touch listener that gives powerButton2 press feedback and, on release, picks its resting image
 * from a stored preference.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class PowerButtonTouchListener2 implements View.OnTouchListener {
    public final MainActivity activity;
    public PowerButtonTouchListener2(MainActivity activity) {
        this.activity=activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shows the pressed image. Every branch returns false, so the event is not
        // consumed and the view's click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.powerButton2.setImageResource(R.drawable.power_press);
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            // Moves and cancels reach this branch and keep whatever image is showing, the press
            // image included.
            return false;
        } else {
            // On ACTION_UP the string under the key built from 2037 is compared with packed string
            // 2039. If the key is absent, packed string 2038 is used in its place. A match shows
            // poweroff, and anything else shows power.
            if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2037), PackedStrings.decodeString(2038)).equals(PackedStrings.decodeString(2039))) {
                activity.powerButton2.setImageResource(R.drawable.poweroff);
                return false;
            }
            activity.powerButton2.setImageResource(R.drawable.power);
            return false;
        }
    }
}
