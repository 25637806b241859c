package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.common.shared.helpers.ActionDispatcher;

/**
 * A long press dispatches action 2890 through ActionDispatcher with keyPrefix and the activity. It
 * returns true so the press is consumed and no click follows.
 */
public class StatusLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public StatusLongClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onLongClick(View view) {
        ActionDispatcher.dispatchAction(
                new StringBuilder(),
                MainActivity.keyPrefix,
                2890,
                activity
        );
        return true;
    }
}
