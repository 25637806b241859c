/*
 * Each click sends a single constant hex string through MainActivity.sendCommand, with 0 as the
 * third argument.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class AlternateHexCommandClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AlternateHexCommandClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        // The payload is a literal, so every click sends the same characters.
        // HexCommandClickListener makes the same call with a different literal.
        String hexPayload = "3003524700341D013A022200230067002300F50920008F003E0200001E00FFFFFFFFFFFFFFFF011111121222222121111211122221222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000760003";
        MainActivity.sendCommand(activity, hexPayload, 0);
    }
}
