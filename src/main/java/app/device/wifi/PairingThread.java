/*
 * A one-shot sender thread. The constructor builds the packet once from the UTF-8 bytes of the
 * name and password, and run sends it again and again until running is cleared, the deadline
 * passes or sending fails. running starts false, so a caller must set it before start() or nothing
 * is sent; run clears it on every exit, so polling it shows when the broadcast has ended.
 */
package app.device.wifi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Puts the WiFi unit on the home network: while running is set, and for at most duration ms, it
 * broadcasts the network's name and password on the local network every second, laid out as the
 * pairing packet (0x23, name length, name, password length, password, 0x23), to the given port.
 * The key and the four flags are taken as the caller passes them; nothing here reads them.
 */
public class PairingThread extends Thread {
    public volatile boolean running;
    public final byte[] packet;
    public final int port;
    public final int duration;

    public PairingThread(String ssid, String password, String key, short port, int duration,
                         boolean enabled, boolean locked, boolean flag, boolean timer) {
        byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] secret = password.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x23);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each length field is the
        // byte count modulo 256; a 7-byte name writes 0x07.
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(secret.length);
        out.write(secret, 0, secret.length);
        out.write(0x23);
        this.packet = out.toByteArray();
        // A short is sign-extended to int, and the mask brings it back to 0..65535; (short) -1
        // becomes 65535.
        this.port = port & 0xFFFF;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The deadline is fixed when run starts, so the thread stops after duration ms even while
        // running stays true.
        long end = System.currentTimeMillis() + duration;
        try (DatagramSocket socket = new DatagramSocket()) {
            // Broadcasting has to be switched on before sending to 255.255.255.255.
            socket.setBroadcast(true);
            InetAddress everyone = InetAddress.getByName("255.255.255.255");
            while (running && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(packet, packet.length, everyone, port));
                // One packet per second, so duration 5000 sends about five packets.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // An interrupt during sleep and a socket error both end the loop here and are only
            // logged.
            Log.d("PAIRING", e.toString());
        }
        running = false;
    }
}
