/*
 * On click, asks the activity to apply the stored key formed by appending the decoded string 2395
 * to MainActivity.keyPrefix.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;
import app.placeholders.PackedStrings;

public class ShowHelpClick implements View.OnClickListener {
    public final MainActivity activity;
    public ShowHelpClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        activity.applyStoredKey(MainActivity.keyPrefix + PackedStrings.decodeString(2395));
    }
}
