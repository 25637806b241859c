// Stand-in for the vendor's P2P library (native, for a WiFi unit that can't be had here): an
// in-memory LAN that a test or a try fills with units. A session opens only for a UID in units;
// what the app writes is kept in the unit's written list, and reads are served from its frames
// queue. Error codes are the ones IotcConnection reads: -22 session closed by the unit, -3 and
// -10001 already initialized.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.video.DeviceRecord;
import app.video.iotc.SessionInfo;

public class IOTCAPIs {
    public static final List<DeviceRecord> lanDevices = new ArrayList<DeviceRecord>();
    public static final Map<String, Unit> units = new ConcurrentHashMap<String, Unit>();
    static final List<Unit> sessions = Collections.synchronizedList(new ArrayList<Unit>());

    /** A unit on the stand-in's network: its address, whether it takes RDT channels, its traffic. */
    public static class Unit {
        public final String uid;
        public final String ip;
        public boolean rdt = true;
        public volatile boolean closed;
        public final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
        public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();

        public Unit(String uid, String ip) {
            this.uid = uid;
            this.ip = ip;
        }
    }

    public static DeviceRecord[] IOTC_Lan_Search(int[] count, int waitMs) {
        count[0] = lanDevices.size();
        return lanDevices.toArray(new DeviceRecord[0]);
    }

    public static int IOTC_Initialize2(int port) {
        // Always 0 here, even on a repeated call. The real library can report that it was already
        // initialized, so the codes named above never come from this stub.
        return 0;
    }

    /** The new session's id, or -1 when no unit answers to the UID. */
    public static int IOTC_Connect_ByUID(String uid) {
        Unit unit = uid == null ? null : units.get(uid);
        if (unit == null) {
            return -1;
        }
        unit.closed = false;
        sessions.add(unit);
        return sessions.size() - 1;
    }

    static Unit open(int sessionId) {
        if (sessionId < 0 || sessionId >= sessions.size()) {
            return null;
        }
        Unit unit = sessions.get(sessionId);
        return unit.closed ? null : unit;
    }

    public static int IOTC_Session_Check(int sessionId, SessionInfo info) {
        Unit unit = open(sessionId);
        if (unit == null) {
            return -22;
        }
        // Every session reports mode 2 and port 0 here, whatever the route. The real library
        // reports the route and address the session actually took.
        info.mode = 2;
        info.remoteIp = unit.ip.getBytes();
        info.uid = unit.uid.getBytes();
        return 0;
    }

    public static int IOTC_Session_Read(int sessionId, byte[] buffer, int max, int timeoutMs, int channel) {
        Unit unit = open(sessionId);
        if (unit == null) {
            return -22;
        }
        try {
            byte[] frame = unit.frames.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (frame == null) {
                return 0;
            }
            int length = Math.min(frame.length, max);
            System.arraycopy(frame, 0, buffer, 0, length);
            return length;
        } catch (InterruptedException e) {
            return 0;
        }
    }

    public static int IOTC_Session_Write(int sessionId, byte[] buffer, int length, int channel) {
        Unit unit = open(sessionId);
        if (unit == null) {
            return -22;
        }
        byte[] copy = new byte[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        unit.written.add(copy);
        return length;
    }

    public static void IOTC_Session_Close(int sessionId) {
        Unit unit = open(sessionId);
        if (unit != null) {
            unit.closed = true;
        }
    }

    public static int IOTC_Session_Channel_ON(int sessionId, int channel) {
        return 0;
    }

    public static int IOTC_Session_Channel_OFF(int sessionId, int channel) {
        return 0;
    }

    public static int IOTC_Get_Nat_Type() {
        return 0;
    }
}
