/*
 * Long-click listener that passes a new StringBuilder, keyPrefix, 1618 and the activity to
 * ActionDispatcher.dispatchAction.
 */
package app.ui.listeners;

import android.view.View;

import app.common.support.helpers.ActionDispatcher;
import com.syrorel.ubabycloud.MainActivity;

public class LongPressHelpListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public LongPressHelpListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        ActionDispatcher.dispatchAction(new StringBuilder(), MainActivity.keyPrefix, 1618, activity);
        // Returning true consumes the long press, so no ordinary click follows on release.
        return true;
    }
}
