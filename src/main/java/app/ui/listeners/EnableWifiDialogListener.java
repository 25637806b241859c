/*
 * Handles a dialog button by turning Wi-Fi on through the activity's WifiManager, whatever button
 * was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.syrorel.ubabycloud.MainActivity;

public class EnableWifiDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public EnableWifiDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.wifiManager.setWifiEnabled(true);
    }
}
