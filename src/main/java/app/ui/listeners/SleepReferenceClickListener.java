/*
 * Click listener that opens SleepTime_Reference_Activity from MainActivity with an explicit
 * Intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.syrorel.ubabycloud.MainActivity;
import com.syrorel.ubabycloud.SleepTime_Reference_Activity;

public class SleepReferenceClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public SleepReferenceClickListener(MainActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {
        // startActivity throws ActivityNotFoundException unless the target activity is declared in
        // the manifest.
        Intent intent = new Intent();
        intent.setClass(activity,SleepTime_Reference_Activity.class);
        activity.startActivity(intent);
    }

}
