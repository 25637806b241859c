/*
 * Touch listener that gives plusButtonG press feedback and, on release, picks its resting image
 * from a stored preference.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class PlusButtonTouchListener2 implements View.OnTouchListener {
    public final MainActivity activity;
    public PlusButtonTouchListener2(MainActivity activity) {
        this.activity =activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shows plus_press. Every branch returns false, so the view's click handling
        // still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.plusButtonG.setImageResource(R.drawable.plus_press);
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            // Moves and cancels reach this branch and keep whatever image is showing, the press
            // image included.
            return false;
        } else {
            // On ACTION_UP the string under the key built from 2191 is compared with packed string
            // 2193. If the key is absent, packed string 2192 is used in its place. A match shows
            // plus_off, and anything else shows plus.
            if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2191), PackedStrings.decodeString(2192)).equals(PackedStrings.decodeString(2193))) {
                activity.plusButtonG.setImageResource(R.drawable.plus_off);
                return false;
            }
            activity.plusButtonG.setImageResource(R.drawable.plus);
            return false;
        }
    }
}
