/*
 * Handles a long press by passing a fresh StringBuilder, the shared key prefix, a fixed code and
 * the activity to ActionDispatcher.applyKey.
 */
package app.ui.listeners;

import android.view.View;

import app.helpers.ActionDispatcher;
import com.syrorel.ubabycloud.MainActivity;

public class ActionLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ActionLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ActionDispatcher.applyKey(new StringBuilder(), MainActivity.keyPrefix, 2290, this.activity);
        // Returning true consumes the long press, so the view does not also deliver a click for
        // it.
        return true;
    }
}
