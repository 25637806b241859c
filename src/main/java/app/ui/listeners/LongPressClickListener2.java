/*
 * Long-click listener that passes a new StringBuilder, keyPrefix, 9 and the activity to
 * ActionDispatcher.dispatchAction.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import com.syrorel.ubabycloud.MainActivity;

public class LongPressClickListener2 implements View.OnLongClickListener {
    public final MainActivity activity;
    public LongPressClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        ActionDispatcher.dispatchAction(new StringBuilder(), MainActivity.keyPrefix, 9, activity);
        // Returning true consumes the long press, so no ordinary click follows on release.
        return true;
    }
}
