/*
 * On click, passes the activity, one fixed literal string and the value 0 to the static
 * MainActivity.sendCommand.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class SendCommandClick implements View.OnClickListener {
    public final MainActivity activity;
    public SendCommandClick(MainActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        // The string is a constant, so every click sends the same content. It differs from the one
        // in SendCommandTwoClick only in this literal, and any edit must keep the format that
        // sendCommand expects.
        MainActivity.sendCommand(activity,
                "3003534B00341D013A022200230067002300F70920008E003E020318220000001F00FFFFFFFF01111112122222212122221112111122234546F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000676013A",
                0);
    }
}
