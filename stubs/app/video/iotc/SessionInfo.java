// Stand-in for the P2P library's session record (see com.tutk.IOTC.IOTCAPIs): the route mode
// (0 P2P, 1 relay, 2 LAN), NAT type, and the unit's address and UID.
package app.video.iotc;

public class SessionInfo {
    public int mode;
    public int natType;
    public byte[] remoteIp = new byte[0];
    public int remotePort;
    public byte[] uid = new byte[0];
}
