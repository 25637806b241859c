/*
 * Tracks the A2DP proxy through the BluetoothProfile callbacks, writing it into the static
 * BluetoothService.a2dpProfile on connect and clearing it on disconnect; every other profile is
 * ignored.
 */
package app.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

/**
 * Keeps the A2DP proxy in BluetoothService.a2dpProfile while the system hands it out.
 */
public class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    public BluetoothService service;

    public ProfileServiceListener(BluetoothService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            // The cast is only reached after the A2DP check.
            BluetoothService.a2dpProfile = (BluetoothA2dp) proxy;
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.A2DP) {
            // Cleared so readers of a2dpProfile see null rather than a proxy the system has
            // withdrawn.
            BluetoothService.a2dpProfile = null;
        }
    }
}
