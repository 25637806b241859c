/*
 * Sends one fixed command string to the device through MainActivity.sendCommand when the view is
 * clicked. The command is the same on every click.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SendCommandClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity, the fixed string and 0 are passed on as is; this listener neither reads
        // nor changes them.
        MainActivity.sendCommand(this.activity, "3003524700341D013A02220023006A002100F70921008E003E0200001F00FFFFFFFFFFFFFFFF011111121222222122222111111112222345F00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000076002E", 0);
    }
}
