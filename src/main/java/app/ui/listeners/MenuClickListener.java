/*
 * Click listener that passes keyPrefix joined with packed string 0 to MainActivity.applyStoredKey
 * each time the view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MenuClickListener(MainActivity activity) {
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(0));
    }
}
