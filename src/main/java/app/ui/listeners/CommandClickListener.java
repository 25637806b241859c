/*
 * Sends one fixed hexadecimal command string through MainActivity.sendCommand on every click,
 * passing the activity and a final argument of 0.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class CommandClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CommandClickListener(MainActivity act) { activity = act; }

    @Override
    public void onClick(View view) {
        // The literal is passed as it stands, with no formatting or checks here.
        MainActivity.sendCommand(activity,
                "3003524700341D013A022200230067002300F70920008E003E0200001E00FFFFFFFFFFFFFFFF011111121222222122111211112221222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004763EB8",
                0);
    }
}
