/*
 * On click, asks the activity to apply the stored key formed by appending a PackedStrings value to
 * MainActivity.keyPrefix.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;

import com.syrorel.ubabycloud.MainActivity;

public class NavigateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NavigateClickListener(MainActivity act) { activity = act; }

    @Override
    public void onClick(View view) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2262));
    }
}
