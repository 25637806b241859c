/*
 * On click, passes the activity, one fixed literal string and the value 0 to the static
 * MainActivity.sendCommand.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandTwoClick implements View.OnClickListener {
    public final MainActivity activity;
    public SendCommandTwoClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // The string is a constant, so every click sends the same content. It differs from the one
        // in SendCommandClick only in this literal, and any edit must keep the format that
        // sendCommand expects.
        MainActivity.sendCommand(activity,
                "3003524700341C013B022200240069002300F00922008E00410200001E00FFFFFFFFFFFFFFFF011111121222222122222211111111222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000005763FC1",
                0);
    }
}
