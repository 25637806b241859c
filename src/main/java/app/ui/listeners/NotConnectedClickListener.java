/*
 * When isEnabledByUser is false, a click applies the stored key formed from MainActivity.keyPrefix
 * plus decoded string 2261; otherwise the click does nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;

public class NotConnectedClickListener implements View.OnClickListener {


    private final MainActivity activity;

    public NotConnectedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEnabledByUser) {
            activity.applyStoredKey(MainActivity.keyPrefix
                    + PackedStrings.decodeString(2261));
        }
    }
}
