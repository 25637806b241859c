/*
 * Forwards a long press on any view to ActionDispatcher with a fresh StringBuilder,
 * MainActivity.keyPrefix, action code 2609 and the stored activity.
 */
package app.ui.listeners;

import android.view.View;

import app.actions.ActionDispatcher;

import com.syrorel.ubabycloud.MainActivity;

public class ActivityLongPressHandler implements View.OnLongClickListener {
    public final MainActivity activity;

    public ActivityLongPressHandler(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onLongClick(View v) {
        ActionDispatcher.dispatch(new StringBuilder(), MainActivity.keyPrefix, 2609, activity);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
