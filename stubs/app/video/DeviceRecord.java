// Stand-in for the camera SDK's LAN search record (the SDK can't be had here): a unit's UID and
// address, as the P2P stand-in's LAN search hands them out.
package app.video;

public class DeviceRecord {
    private final String uid;
    private final String ip;

    public DeviceRecord(String uid, String ip) {
        this.uid = uid;
        this.ip = ip;
    }

    public String getUID() {
        return uid;
    }

    public String getIP() {
        return ip;
    }
}
