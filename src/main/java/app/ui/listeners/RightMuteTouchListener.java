/*
 * Gives the audio mute button press feedback: the pressed image on touch-down and, on release,
 * mute_off or mute depending on whether a stored preference equals a PackedStrings value. Every
 * path returns false, so the event is not consumed.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.common.util.prefs.PrefsHelper;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class RightMuteTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public RightMuteTouchListener(MainActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.audioMuteButton.setImageResource(R.drawable.mute_press);
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Uses key index 6 with PackedStrings 7 and 8, where MuteTouchListener uses 2575 to
            // 2577.
            if (MainActivity.prefs.getString(PrefsHelper.buildKey(new StringBuilder(), MainActivity.keyPrefix, 6),
                    PackedStrings.decodeString(7))
                    .equals(PackedStrings.decodeString(8)))
                activity.audioMuteButton.setImageResource(R.drawable.mute_off);
            else
                activity.audioMuteButton.setImageResource(R.drawable.mute);
        }
        return false;
    }
}
