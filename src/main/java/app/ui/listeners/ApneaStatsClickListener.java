/*
 * Opens the apnea event statistics screen on click. If either static flag breMode or classicMode
 * is set, it first stops the shared deviceController. Only then is the screen started through the
 * held activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.syrorel.ubabycloud.Activity_apnea_event_statistics;
import com.syrorel.ubabycloud.MainActivity;

public class ApneaStatsClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public ApneaStatsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.breMode || MainActivity.classicMode) {

            // If stopping the controller throws, the stack trace is printed and navigation still
            // happens.
            try {
                // setActive(false) runs before setMode(0); if it throws, setMode is skipped.
                MainActivity.deviceController.setActive(false);
                MainActivity.deviceController.setMode(0);

            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
        Intent intent = new Intent();
        // The target class is resolved against the static appContext, while the launch goes
        // through the held activity.
        intent.setClass(MainActivity.appContext,
                Activity_apnea_event_statistics.class);
        activity.startActivity(intent);
    }
}
