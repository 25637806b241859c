/*
 * On every click, with no precondition, applies the stored key formed from MainActivity.keyPrefix
 * plus decoded string 1763.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class ShowDialogClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ShowDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyStoredKey(MainActivity.keyPrefix
                + PackedStrings.decodeString(1763));
    }
}
