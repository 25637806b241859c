/*
 * Static byte helpers for the device frames, with no shared state.
 */
package app.util;

import org.apache.commons.codec.binary.Hex;

// Byte helpers for the device frames: hex text, little-endian ints, byte order.
public class ByteFormatter {

    public static String toHex(byte[] data) {
        return Hex.encodeHexString(data);
    }

    public static int readInt(byte[] data, int offset) {
        // Little-endian with data[offset] as the low byte: 01 02 00 00 reads as 0x0201, which is
        // 513. Needs four bytes from offset.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static void reverseBytes(byte[] data) {
        // Swaps in place from both ends; arrays of length 0 or 1 are left as they are.
        for (int i = 0, j = data.length - 1; i < j; i++, j--) {
            byte b = data[i];
            data[i] = data[j];
            data[j] = b;
        }
    }
}
