package app.ui.listeners;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.MainActivity;

public class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    /** The last tap's wait for the speaker: a new tap ends it. */
    public Thread waiting;

    public DeviceItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // split treats the separator as a regex and drops trailing empty parts. The last element
        // is the final non-empty path segment.
        String[] tmp = this.activity.musicFilePaths.get(position).split(PackedStrings.decodeString(2044));
        this.activity.musicFileNameText.setText(tmp[tmp.length - 1]);
        this.activity.musicFileNameText.setVisibility(View.VISIBLE);

        // When A2DP is already connected, the selection is posted at once. msg.what carries the
        // list position.
        if (this.activity.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
            Message msg = new Message();
            msg.what = position;
            this.activity.musicHandler.sendMessage(msg);
        } else {
            // Keep retrying until the A2DP profile is connected, then post the selection
            if (waiting != null) {
                waiting.interrupt();
            }
            waiting = new Thread(new Runnable() {
                @SuppressLint("NewApi")
                public void run() {
                    // It calls connect every 500 ms until A2DP reports connected, then posts
                    // through the handler; a newer tap or the screen's end stops it.
                    do {
                        MainActivity.deviceController.connect(true);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (activity.isDestroyed()) {
                            return;
                        }
                    } while (DeviceItemClickListener.this.activity.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED);
                    Message message = new Message();
                    message.what = position;
                    DeviceItemClickListener.this.activity.musicHandler.sendMessage(message);
                }
            });
            waiting.start();
        }
    }
}
