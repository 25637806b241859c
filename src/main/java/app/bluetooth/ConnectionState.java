/*
 * Three link states in connection order: none, connecting, then connected over the serial port
 * profile.
 */
package app.bluetooth;

/**
 * State of the Bluetooth link, kept in BluetoothService.connectionState. Writes go out only in
 * STATE_CONNECTED_PROFILE_SPP.
 */
public enum ConnectionState {
    STATE_NONE,
    STATE_CONNECTING,
    STATE_CONNECTED_PROFILE_SPP
}
