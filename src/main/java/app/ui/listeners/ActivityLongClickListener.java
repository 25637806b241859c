/*
 * Forwards a long press on any view to ActionDispatcher with a fresh StringBuilder,
 * MainActivity.keyPrefix, action code 2689 and the stored activity.
 */
package app.ui.listeners;

import android.view.View;

import app.actions.ActionDispatcher;

import com.syrorel.ubabycloud.MainActivity;

public class ActivityLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ActivityLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ActionDispatcher.dispatch(new StringBuilder(), MainActivity.keyPrefix, 2689, activity);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
