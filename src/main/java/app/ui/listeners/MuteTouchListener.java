/*
 * Gives the mute button press feedback: a pressed image on touch-down and, on release, one of two
 * idle images chosen by comparing a stored preference with a PackedStrings value. Every path
 * returns false, so the event is never consumed.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class MuteTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public MuteTouchListener(MainActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.muteButton.setImageResource(R.drawable.mute_press);
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A match shows mute_off; any other stored value, or the default when the key is
            // absent, shows mute.
            if (MainActivity.prefs.getString(PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2575),
                    PackedStrings.decodeString(2576))
                    .equals(PackedStrings.decodeString(2577)))
                activity.muteButton.setImageResource(R.drawable.mute_off);
            else
                activity.muteButton.setImageResource(R.drawable.mute);
        }
        return false;
    }
}
