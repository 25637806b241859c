/*
 * Handles a long press by passing a new StringBuilder, MainActivity.keyPrefix, code 2189 and the
 * activity to ActionDispatcher.dispatch.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.common.base.helpers.ActionDispatcher;

public class TipLongClickListener implements View.OnLongClickListener {

    private final MainActivity activity;

    public TipLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ActionDispatcher.dispatch(new StringBuilder(), MainActivity.keyPrefix, 2189, activity);
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
