/*
 * Swaps the image on modeButtonA as a touch goes down and then up: a pressed image while the
 * finger is held, then one of two images chosen by a stored preference. It returns false for every
 * action, so it never consumes the touch.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;

public class PowerTouchListener implements View.OnTouchListener {


    public final MainActivity activity;

    public boolean onTouch(View v, MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            activity.modeButtonA
                    .setImageResource(R.drawable.power_press);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {

            // The released image depends on whether the value stored under the key built from 2256
            // equals the string decoded from 2258, with the string decoded from 2257 passed to
            // getString as the default.
            if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2256), PackedStrings.decodeString(2257)).equals(PackedStrings.decodeString(2258))) {
                activity.modeButtonA
                        .setImageResource(R.drawable.lighting_power_on);
            } else {
                activity.modeButtonA
                        .setImageResource(R.drawable.power_on);
            }

        } else {
            return false;
        }
        return false;
    }


    public PowerTouchListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

}
