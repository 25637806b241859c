/*
 * On a long press, passes MainActivity.keyPrefix, a fixed index and the activity to
 * ActionDispatcher.applyKey.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;
import app.util.ActionDispatcher;

public class LongPressClick implements View.OnLongClickListener {
    public final MainActivity activity;
    public LongPressClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public boolean onLongClick(View v) {
        ActionDispatcher.applyKey(new StringBuilder(), MainActivity.keyPrefix, 2921, activity);
        // Returning true marks the long press as handled, so no ordinary click is delivered after
        // it.
        return true;
    }
}
