/*
 * Stores an int preference and then moves from Start_Select_Mode_Activity to MainActivity. It
 * finishes the current activity so that Back does not return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;
import com.syrorel.ubabycloud.Start_Select_Mode_Activity;
import app.placeholders.PackedStrings;

public class EnterMainClick implements View.OnClickListener {
    public final Start_Select_Mode_Activity activity;
    public EnterMainClick(Start_Select_Mode_Activity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // MainActivity therefore sees the value even if the disk write has not finished yet.
        Start_Select_Mode_Activity.prefs.edit().putInt(PackedStrings.decodeString(2070), 1).apply();
        Intent i = new Intent().setClass(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
