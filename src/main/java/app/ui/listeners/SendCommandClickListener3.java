/*
 * Sends one fixed command on click by passing the activity, a constant hex-digit string and
 * argument 0 to MainActivity.sendCommand.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandClickListener3 implements View.OnClickListener {

    private final MainActivity activity;

    public SendCommandClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string is sent exactly as written; this listener does no formatting or checks, so
        // any edit to the literal changes what is sent.
        MainActivity.sendCommand(activity,
                "3003524700341D013A022200230066002300F40921008E003F0200001F00FFFFFFFFFFFFFFFF011111121222222121112211122211222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000008763FDC",
                0);
    }
}
