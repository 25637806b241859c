/*
 * Text helpers for the mat's hex frames: formatHex groups the digits into colon-separated pairs,
 * and hexToText hands the hex to ByteFormatter.decode.
 */
package com.babymonitor.util;

import lib.common.util.format.ByteFormatter;

// Hex helpers for the mat's frames.
public class HexUtil {

    // Hex digits shown in pairs, separated by colons (a MAC-style id).
    public static String formatHex(String hex) {
        StringBuilder builder = new StringBuilder();
        // Steps two digits at a time, so an odd trailing digit is dropped: "a1b2c" gives "A1:B2".
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(hex, i, i + 2);
        }
        // Upper-cased at the end; digits from the input pass through unchanged.
        return builder.toString().toUpperCase();
    }

    public static String hexToText(String hex) {
        return ByteFormatter.decode(hex);
    }
}
