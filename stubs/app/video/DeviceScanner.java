// Stand-in for the camera SDK's device class (the SDK and its camera can't be had here): it holds
// the host, the listener and the two worker threads DeviceSession starts, and answers LAN searches
// from the P2P stand-in (com.tutk.IOTC.IOTCAPIs).
package app.video;

import com.tutk.IOTC.IOTCAPIs;

public class DeviceScanner {
    public String host;
    public ReceiveThread receiveThread;
    public SendThread sendThread;
    public FrameCallback callback;

    public static DeviceRecord[] scan() {
        return IOTCAPIs.IOTC_Lan_Search(new int[1], 2000);
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    public int getFlags(int channel) {
        return 0;
    }

    // No camera answers here, so no stream opens.
    public void openChannel(int slot, String name, String key) {
    }

    public void disconnect() {
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
        }
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    // The connecting and status threads end at once: no camera answers here.
    public class ReceiveThread extends Thread {
        public ReceiveThread(int channel) {
        }
    }

    public class SendThread extends Thread {
        public SendThread(Object unused) {
        }
    }
}
