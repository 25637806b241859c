/*
 * Dispatches action 2571 through ActionDispatcher only while isEnabledByUser is false. Both paths
 * return true, so the long press is consumed and no ordinary click follows it.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.common.shared.helpers.ActionDispatcher;

public class ConditionalLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ConditionalLongClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!activity.isEnabledByUser) {
            ActionDispatcher.dispatchAction(
                    new StringBuilder(),
                    MainActivity.keyPrefix,
                    2571,
                    activity
            );
            return true;
        }
        return true;
    }
}
