// Stand-in for the vendor's reliable-channel library (native, see IOTCAPIs): a channel is its
// session's id and carries the session's traffic; a unit whose rdt is off refuses channels.
package com.tutk.IOTC;

public class RDTAPIs {
    public static int RDT_Initialize() {
        return 0;
    }

    public static int RDT_Create(int sessionId, int timeoutMs, int channel) {
        IOTCAPIs.Unit unit = IOTCAPIs.open(sessionId);
        return unit != null && unit.rdt ? sessionId : -1;
    }

    /**
     * Returns 0 and releases nothing, so the id keeps working for reads and writes. A channel
     * destroyed in the real library does not keep working.
     */
    public static int RDT_Destroy(int rdtId) {
        return 0;
    }

    public static int RDT_Write(int rdtId, byte[] buffer, int length) {
        return IOTCAPIs.IOTC_Session_Write(rdtId, buffer, length, 0);
    }

    public static int RDT_Read(int rdtId, byte[] buffer, int length, int timeoutMs) {
        return IOTCAPIs.IOTC_Session_Read(rdtId, buffer, length, timeoutMs, 0);
    }
}
