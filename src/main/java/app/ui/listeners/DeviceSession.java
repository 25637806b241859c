/*
 * Holds one device connection that receives frames and updates its own state from them. The
 * constructor registers the session as its own frame callback, and connect sets the host and
 * starts the inherited receive and send threads once. onFrameData picks a branch by frame length:
 * a channel list, which fills packets and opens each channel on the sender; an event frame, which
 * updates the sleep and moving flags and eventCount; or one of two frames whose 256 bytes are
 * copied into buffer. disconnect clears packets after the base disconnect.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.util.Log;

import app.util.ByteFormatter;
import app.video.ChannelInfo;
import app.video.DeviceScanner;
import app.video.FrameCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceSession extends DeviceScanner implements FrameCallback {
    public String name;
    public String key;
    /**
     * Wrapped as a synchronized list, so each single add or clear is atomic.
     */
    public List<ChannelInfo> packets;

    public UUID sessionUuid;
    /**
     * Holds the 256 bytes copied out of the two long frame types, overwritten by each such frame.
     */
    public byte[] buffer;
    /**
     * Goes up by one on each entry into the sleep or moving state, not on repeats of the same
     * state.
     */
    public int eventCount;
    public int sequence;
    public boolean inMovingState;
    public boolean inSleepState;

    public DeviceSession(String ip, String id, String name, String key) {
        this.eventCount = 0;
        this.buffer = new byte[0x100];
        this.sessionUuid = UUID.randomUUID();
        this.packets = Collections.synchronizedList(new ArrayList<ChannelInfo>());
        this.name = name;
        this.key = key;
        // Registering itself sends the scanner's frames back to this object's onFrameData.
        setCallback(this);
    }

    public String getSessionId() {
        return sessionUuid.toString();
    }

    /**
     * A repeat call only updates host; each thread is started just once, while its field is still
     * null.
     */
    public void connect(String ip) {
        host = ip;

        if (receiveThread == null) {
            receiveThread = new ReceiveThread(0);
            receiveThread.start();
        }

        if (sendThread == null) {
            sendThread = new SendThread(null);
            sendThread.start();
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // The channel list is emptied after the base disconnect, so no stale channels remain for
        // the next session.
        packets.clear();
    }

    /**
     * The state, size, bitmap and stats callbacks are left empty, so only frame data changes this
     * session.
     */
    @Override
    public void onState(DeviceScanner sender, int arg1) {
    }

    @Override
    public void onSize(DeviceScanner sender, int arg1, int arg2) {
    }

    @Override
    public void onFrameData(DeviceScanner sender, int customData, int lengthOfData,
                            byte[] data) {
        // A count read at offset 0 is followed by 8-byte entries from offset 4. The count is cut
        // to what fits: for a length of 0x329 (809) bytes, (809 - 4) / 8 = 100 entries at most.
        if (lengthOfData == 0x329) {
            // The old list is dropped first, so when the check below fails, packets stays empty.
            packets.clear();

            // A count followed by 8-byte channel entries
            int count = ByteFormatter.readInt(data, 0);
            int maxEntries = Math.max(0, (Math.min(lengthOfData, data.length) - 4) / 8);
            if (count > maxEntries) {
                count = maxEntries;
            }

            // Channels are added and opened only for custom data 0 and with bit 0x800 of flag 0
            // clear.
            if (customData == 0 && (0x800 & getFlags(0)) == 0) {
                for (int i = 0; i < count; ++i) {
                    byte[] buff8 = new byte[8];
                    System.arraycopy(data, i * 8 + 4, buff8, 0, 8);

                    ChannelInfo packet = new ChannelInfo(buff8);
                    packets.add(packet);

                    sender.openChannel(packet.slot, name, key);
                }
            }
        } else if (lengthOfData == 0x1FFF) {
            // The event code is read at offset 12: 1 enters and 4 leaves the sleep state, 3 enters
            // and 6 leaves the moving state, and any other code changes nothing.
            int eventCode = ByteFormatter.readInt(data, 12);

            // Two 1 codes in a row count once, because the count only rises while inSleepState is
            // still false.
            if (eventCode == 1) {
                if (!inSleepState) {
                    ++eventCount;
                }

                inSleepState = true;
            } else if (eventCode == 4) {
                inSleepState = false;
            } else if (eventCode == 3) {
                if (!inMovingState) {
                    ++eventCount;
                }

                inMovingState = true;
            } else if (eventCode == 6) {
                inMovingState = false;
            }
        } else if (lengthOfData == 0x3A1) {
            // Three 4-byte values are each copied and put in reverse byte order, then 256 bytes
            // from offset 12 go into buffer.
            byte[] value1 = new byte[4];
            System.arraycopy(data, 0, value1, 0, 4);
            ByteFormatter.reverseBytes(value1);
            byte[] value2 = new byte[4];
            System.arraycopy(data, 4, value2, 0, 4);
            ByteFormatter.reverseBytes(value2);
            byte[] value3 = new byte[4];
            System.arraycopy(data, 8, value3, 0, 4);
            ByteFormatter.reverseBytes(value3);

            System.arraycopy(data, 12, buffer, 0, 0x100);

            try {
                // The whole 256-byte buffer is decoded, so any zero bytes after the text are kept
                // in the logged string.
                String szTimeZoneString = new String(buffer, 0, buffer.length, "utf-8");
                Log.i("szTimeZoneString", szTimeZoneString);
                szTimeZoneString = new String(buffer, 0, buffer.length, "utf-8");
                Log.i("szTimeZoneString", szTimeZoneString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (lengthOfData == 0x3B1) {
            // Reads the same layout as the 0x3A1 frame, but leaves buffer filled without logging
            // it.
            byte[] value1 = new byte[4];
            System.arraycopy(data, 0, value1, 0, 4);
            ByteFormatter.reverseBytes(value1);
            byte[] value2 = new byte[4];
            System.arraycopy(data, 4, value2, 0, 4);
            ByteFormatter.reverseBytes(value2);
            byte[] value3 = new byte[4];
            System.arraycopy(data, 8, value3, 0, 4);
            ByteFormatter.reverseBytes(value3);
            System.arraycopy(data, 12, buffer, 0, 0x100);
        }
    }

    @Override
    public void onBitmap(DeviceScanner sender, int customData, Bitmap bitmap) {
    }

    @Override
    public void onStats(DeviceScanner sender, int fps, long packetsIn, int arg4, int arg5, int
        arg6, int arg7) {
    }
}
