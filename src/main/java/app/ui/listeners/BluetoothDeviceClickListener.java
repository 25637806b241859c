/*
 * On a tap in the audio list, shows the chosen file's name and starts a background thread that
 * keeps asking the device controller to connect until the A2DP profile reports connected, then
 * posts the tapped position to the activity's sleep-sound handler. Only one wait runs at a time,
 * since each tap interrupts the previous thread before starting its own.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.placeholders.PackedStrings;

import com.syrorel.ubabycloud.MainActivity;

public class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    /** The last tap's wait for the speaker: a new tap ends it. */
    public Thread waiting;

    public BluetoothDeviceClickListener(MainActivity act) { activity = act; }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The path is split on a PackedStrings separator and the last piece is shown; a path
        // without that separator is shown whole.
        String[] parts = activity.recordAudioPaths.get(position)
                .split(PackedStrings.decodeString(1521));
        activity.musicFileNameText.setText(parts[parts.length-1]);
        activity.musicFileNameText.setVisibility(View.VISIBLE);

        // The interrupt makes the old thread's sleep throw, so it returns without posting its
        // older position.
        if (waiting != null) {
            waiting.interrupt();
        }
        waiting = new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // keep asking for a connection until the A2DP profile reports connected
                do {
                    MainActivity.deviceController.tryConnect(true);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Checked every round so the retry loop ends once the activity is destroyed.
                    if (activity.isDestroyed()) {
                        return;
                    }
                } while (activity.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED);
                // msg.what carries the list position; tapping the third row sends 2.
                Message msg = new Message();
                msg.what = position;
                activity.sleepSoundHandler.sendMessage(msg);
            }
        });
        waiting.start();
    }
}
