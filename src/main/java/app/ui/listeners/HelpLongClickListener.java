/*
 * Handles a long press by passing a new StringBuilder, MainActivity.keyPrefix, code 2108 and the
 * activity to ActionDispatcher.dispatch.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;

public class HelpLongClickListener implements View.OnLongClickListener {

    private final MainActivity activity;

    public HelpLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ActionDispatcher.dispatch(new StringBuilder(), MainActivity.keyPrefix, 2108, activity);
        // Returning true consumes the long press, so the view does not also deliver a click for
        // it.
        return true;
    }
}
