/*
 * Gives the less button a pressed look on a down touch. On an up touch it restores either the off
 * image or the normal image, chosen from a stored preference. Other actions leave the image
 * unchanged.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.helpers.ActionDispatcher;
import app.placeholders.PackedStrings;
import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class LessButtonTouchListener2 implements View.OnTouchListener {
    public final MainActivity activity;

    public LessButtonTouchListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets click handling still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.lessButtonL5.setImageResource(R.drawable.less_press);
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            // The key is built from the shared prefix and a fixed code; when no value is stored,
            // the decoded default stands in. A match with the compared value shows the off image,
            // and any other value shows the normal one.
            if (MainActivity.prefs.getString(ActionDispatcher.buildKey(new StringBuilder(), MainActivity.keyPrefix, 2599), PackedStrings.decodeString(2600)).equals(PackedStrings.decodeString(2601))) {
                this.activity.lessButtonL5.setImageResource(R.drawable.less_off);
            } else {
                this.activity.lessButtonL5.setImageResource(R.drawable.less);
            }
            return false;
        }
    }
}
