// Stand-in for the vendor's P2P library (native, for a WiFi unit that can't be had here): an
// in-memory LAN that a test or a try fills with units.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

import app.video.DeviceRecord;

public class IOTCAPIs {
    public static final List<DeviceRecord> lanDevices = new ArrayList<DeviceRecord>();

    public static DeviceRecord[] IOTC_Lan_Search(int[] count, int waitMs) {
        count[0] = lanDevices.size();
        return lanDevices.toArray(new DeviceRecord[0]);
    }
}
