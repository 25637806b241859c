/*
 * Handles a long press by passing a key built from MainActivity.keyPrefix and index 2051, with the
 * activity, to PrefsHelper.applyKey.
 */
package app.ui.listeners;

import android.view.View;

import app.common.util.prefs.PrefsHelper;

import com.syrorel.ubabycloud.MainActivity;

public class LongPressListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public LongPressListener(MainActivity act) {  activity = act; }

    @Override
    public boolean onLongClick(View view) {
        PrefsHelper.applyKey(new StringBuilder(), MainActivity.keyPrefix, 2051, activity);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
