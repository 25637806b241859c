/*
 * Each click passes one fixed hex string to MainActivity.sendCommand, with 0 as the last argument.
 */
package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.MainActivity;

public class HexCommandClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HexCommandClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        // Because this is a literal, repeated clicks send identical commands.
        // AlternateHexCommandClickListener uses the same call with a different literal.
        String hexPayload = "3003524700341D013A022300230069002100F80921008E003E0200001E00FFFFFFFFFFFFFFFF011111121222222121122111122112222345F000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001763E91";
        MainActivity.sendCommand(activity, hexPayload, 0);
    }
}
