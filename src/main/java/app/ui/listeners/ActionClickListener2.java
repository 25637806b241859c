/*
 * Click listener that passes keyPrefix joined with packed string 23 to MainActivity.applyStoredKey
 * each time the view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class ActionClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public ActionClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(23));
    }
}
