/*
 * Passes the shared key prefix joined with a decoded suffix to the activity's applyStoredKey when
 * the view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class OpenPathClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPathClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2111));
    }
}
