/*
 * Owns the one live Connection and swaps it when the device kind changes. setMaterialType builds
 * an IotcConnection or a BluetoothConnection, gives it the listener, installs it as transport and
 * connects it. MainActivity.updateConnection calls it from a background thread, while
 * commandSender and connect read transport from other threads. That is why transport is volatile,
 * and why every caller here checks it for null.
 */
package com.babymonitor.sdk;

import android.content.Context;

import com.babymonitor.sdk.command.CommandSender;

import app.device.connection.BluetoothConnection;
import app.device.connection.Connection;
import app.device.connection.ConnectionListener;
import app.device.connection.IotcConnection;
import app.device.connection.MaterialType;

/**
 * The device the app talks to: it holds the current link (transport), reports the link's events
 * to its listener and sends hex frames through commandSender. sequence and instanceId go into the
 * sleep-log requests.
 */
public class MonitorDevice {
    public Context context;
    public ConnectionListener listener;
    /**
     * Null until the first setMaterialType; commandSender and connect read it fresh on each call.
     */
    public volatile Connection transport;
    /**
     * Built in the field initializer with this, so the sender always reaches the device's current
     * transport.
     */
    public CommandSender commandSender = new CommandSender(this);
    /**
     * Not read anywhere in this class.
     */
    public int sequence;
    public int instanceId;

    public MonitorDevice(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Makes the link for the kind of device and connects it. */
    public void setMaterialType(MaterialType type) {
        // MAT_BRE gets the WiFi link; every other type gets Bluetooth.
        Connection link = type == MaterialType.MAT_BRE ? new IotcConnection(context) : new BluetoothConnection(context);
        // Set before connect so the first connection events reach the listener.
        link.listener = listener;
        // Installed before connect so sends made while the link comes up go to the new link.
        transport = link;
        link.connect();
    }

    /** Brings the link up again when it is down; a link that is up is left as it is. */
    public void connect(boolean force) {
        if (transport != null) {
            // force is not read; every call goes to transport.connect.
            transport.connect();
        }
    }

    public void tryConnect(boolean force) {
        // Same as connect(force).
        connect(force);
    }

    public void disconnect() {
        // The transport stays installed after disconnect, so a later connect reuses it.
        if (transport != null) {
            transport.disconnect();
        }
    }

    // The mat's frames for live mode, playing, gain and channel are not in the code: these
    // send nothing.
    public void setActive(boolean active) {
    }

    public void setMode(int mode) {
    }

    public void setPlaying(boolean playing) {
    }

    public void setGain(int gain) {
    }

    public void setChannel(int channel) {
    }
}
