/*
 * Shows a pressed drawable on babyModeButtonF while it is touched. On release, it chooses the
 * resting drawable from a mode value stored in MainActivity.prefs, so the button shows the stored
 * mode, not the touch state.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;
import app.placeholders.PackedStrings;
import app.util.ActionDispatcher;

public class ModeTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public ModeTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN the pressed image shows. On ACTION_UP the image is chosen from the stored
        // mode value instead.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.babyModeButtonF.setImageResource(R.drawable.babymode_press);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The preference key is keyPrefix plus the string built from a fixed index. The
            // decoded string 1758 is the default when nothing is stored under that key.
            String key = ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 1757);
            String value = PackedStrings.decodeString(1758);
            String current = MainActivity.prefs.getString(key, value);
            String expected = PackedStrings.decodeString(1759);
            // If the stored value equals the decoded string 1759, mommode_off is shown. Any other
            // value, including a default that differs from it, shows babymode.
            if (current.equals(expected)) {
                activity.babyModeButtonF.setImageResource(R.drawable.mommode_off);
            } else {
                activity.babyModeButtonF.setImageResource(R.drawable.babymode);
            }
        }
        // Returning false lets the view's own click handling run after the image change.
        return false;
    }
}
