/*
 * Wraps a shared Bluetooth service as a Connection. The constructor creates the service once and
 * registers this object as its callback, and connect asks the service to reconnect. onConnected
 * and onDisconnected update state and forward to the listener. Outgoing data is a hex string
 * decoded to bytes before writing.
 */
package app.device.connection;

import android.content.Context;
import android.util.Log;

import app.bluetooth.BluetoothService;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class BluetoothConnection extends Connection {
  public volatile static BluetoothConnection instance;
  public volatile static BluetoothService bleManager;

  @Override
  public void send(String data) {
    // With no adapter there is no service, so data is dropped silently; invalid hex is only
    // logged.
    if (bleManager == null) {
      return;
    }
    try {
      byte[] bytes = Hex.decodeHex(data.toCharArray());
      if (this.listener != null) {
        this.listener.onSent(data);
      }
      bleManager.write(bytes);
    } catch (DecoderException e) {
      Log.d("BLUETOOTH", "data exception: " + data);
    }
  }

  @Override
  public void sendBytes(byte[] data) {
  }

  @Override
  public boolean disconnect() {
    if (bleManager != null) {
      bleManager.disconnect();
    }
    return true;
  }

  @Override
  public boolean connect() {
    if (state == app.device.connection.ConnectionState.CONNECTED) {
      return true;
    }
    // Stays CONNECTING until onConnected is called; a true result means only that the reconnect
    // was requested.
    state = app.device.connection.ConnectionState.CONNECTING;
    if (bleManager == null) {
      state = app.device.connection.ConnectionState.NOT_CONNECTED;
      return false;
    }
    bleManager.reconnect();
    return true;
  }

  public BluetoothConnection(Context context) {
    this.materialType = MaterialType.MAT_CLASSIC;
    this.state = app.device.connection.ConnectionState.NOT_CONNECTED;

    if (BluetoothService.instance == null) {
      BluetoothService.instance = new BluetoothService(context);
    }
    // bleManager is static, so the newest instance replaces the callback of any earlier one.
    bleManager = BluetoothService.bluetoothAdapter == null ? null : BluetoothService.instance;
    if (bleManager != null) {
      bleManager.callback = this;
    }
  }

  public void onConnected() {
    state = app.device.connection.ConnectionState.CONNECTED;
    if (listener != null) {
      listener.onConnected();
    }
  }

  public void onDisconnected() {
    state = app.device.connection.ConnectionState.NOT_CONNECTED;
    if (listener != null) {
      listener.onDisconnected();
    }
  }
}
