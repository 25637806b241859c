/*
 * Static volatile fields shared across threads. onCreate writes deviceName and deviceAddress
 * before the first connect, and MainActivity.unitSet reads unitUid to choose the WiFi or the
 * Bluetooth link.
 */
package app.device.session;

/**
 * The device the links reach: the mat's Bluetooth name and address, with its UUID check code
 * (0 unknown, 10 or 11 once seen), and the WiFi unit's UID and password.
 */
public class DeviceSession {
    public static volatile String deviceName;
    public static volatile String deviceAddress;
    public static volatile int statusCode;
    public static volatile String unitUid;
    public static volatile String unitPassword;
    public static volatile String lastError;
}
