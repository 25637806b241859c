/*
 * Turns bytes into lowercase hex text, and hex text back into bytes read as a UTF-8 string.
 * Malformed hex yields an empty string instead of an exception.
 */
package lib.common.util.format;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

// Hex text to and from bytes for the P2P link.
public class ByteFormatter {

    public static String format(byte[] data) {
        return Hex.encodeHexString(data);
    }

    public static String decode(String hex) {
        try {
            return new String(Hex.decodeHex(hex), StandardCharsets.UTF_8);
        } catch (DecoderException e) {
            return "";
        }
    }
}
