/*
 * Click listener that passes the activity, one fixed command string and 0 to
 * MainActivity.sendCommand.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public SendCommandClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The literal is a long run of hex digits sent exactly as written, so any edited character
        // changes what goes out.
        MainActivity.sendCommand(activity,
                "3003524700341D013B022300230069002100F50921008E003F0200001E00FFFFFFFFFFFFFFFF011111121222222121122211122111222345F0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000027601A9",
                0);
    }
}
