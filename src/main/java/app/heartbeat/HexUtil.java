/*
 * Builds hex text for the pairing frame: stringToHex gives the lowercase hex of the UTF-8 bytes,
 * and padLeft zero-fills on the left.
 */
package app.heartbeat;

import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

// Hex helpers for the Wi-Fi pairing packet.
public class HexUtil {

    public static String stringToHex(String text) {
        return Hex.encodeHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String padLeft(String text, int width) {
        StringBuilder builder = new StringBuilder();
        // Text at or over width comes back unchanged; "a" to width 2 gives "0a".
        for (int i = text.length(); i < width; i++) {
            builder.append('0');
        }
        return builder.append(text).toString();
    }
}
