/*
 * Holds a static lookup from Bluetooth GATT UUID strings to readable names, filled once by the
 * static initializer when the class loads. heartRateUuid is also one of the map's keys, so the
 * field and its map entry share one value.
 */
package app.ui.listeners;

import java.util.HashMap;

public class BleUuids {
    public static HashMap<String, String> serviceNames = new HashMap<String, String>();
    public static String heartRateUuid = "00002a37-0000-1000-8000-00805f9b34fb";

    static {
        // Services
        serviceNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");

        // Measurements
        serviceNames.put(heartRateUuid, "Heart Rate Measurement");

        serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }
}
