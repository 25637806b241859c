/*
 * The one path by which hex frames reach the device. It reads device.transport at each send, so
 * frames always go over the link setMaterialType installed last.
 */
package com.babymonitor.sdk.command;

import com.babymonitor.sdk.MonitorDevice;

/**
 * Sends hex frames through the device's current link; with no link nothing is sent.
 */
public class CommandSender {
    public MonitorDevice device;

    public CommandSender(MonitorDevice device) {
        this.device = device;
    }

    public void send(String hex) {
        if (device.transport != null) {
            // The transport formats the hex and writes it out.
            device.transport.send(hex);
        }
    }

    /** The flag's meaning is not in the code: the frame goes out as send(hex) sends it. */
    public void send(String hex, boolean flag) {
        send(hex);
    }
}
