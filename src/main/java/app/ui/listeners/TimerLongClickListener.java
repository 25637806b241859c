package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.common.shared.helpers.ActionDispatcher;

/**
 * A long press dispatches action 1702 through ActionDispatcher with keyPrefix and the activity. It
 * returns true so the press counts as handled and no click follows.
 */
public class TimerLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public TimerLongClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onLongClick(View view) {
        ActionDispatcher.dispatchAction(
                new StringBuilder(),
                MainActivity.keyPrefix,
                1702,
                activity
        );
        return true;
    }
}
