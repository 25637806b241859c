/*
 * Gives the direction button press feedback: a pressed image on touch-down and, on release, one of
 * two idle images chosen from a stored preference. Returning false on every path leaves the event
 * unconsumed, so the view's own click handling still runs.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class BabyModeTouchListener2 implements View.OnTouchListener {
    public final MainActivity activity;

    public BabyModeTouchListener2(MainActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.directionButton.setImageResource(R.drawable.babymode_press);
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The stored value, or the given default when the key is absent, is compared with a
            // PackedStrings value; a match shows mommode_off and anything else shows babymode.
            if (MainActivity.prefs.getString(PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2420),
                    PackedStrings.decodeString(2421))
                    .equals(PackedStrings.decodeString(2422)))
                activity.directionButton.setImageResource(R.drawable.mommode_off);
            else
                activity.directionButton.setImageResource(R.drawable.babymode);
        }
        return false;
    }
}
