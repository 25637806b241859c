/*
 * Click listener that passes the activity, one fixed command string and 0 to
 * MainActivity.sendCommand.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandAltClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public SendCommandAltClickListener(MainActivity activity) {
        this.activity=activity;
    }
    public void onClick(View v) {
        // The literal is a long run of hex digits sent exactly as written, so any edited character
        // changes what goes out.
        MainActivity.sendCommand(activity,
                "3003524700341D013B022200230069002100F60921008E003F0200001E00FFFFFFFFFFFFFFFF011111121222222122121211112121222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000006760125",
                0);
    }
}
