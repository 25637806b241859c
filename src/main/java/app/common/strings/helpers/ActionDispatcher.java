package app.common.strings.helpers;

import app.placeholders.PackedStrings;

// Finishes a path from a builder, a plain segment and a packed piece.
public class ActionDispatcher {

    public static String buildPath(StringBuilder builder, String segment, int index) {
        return builder.append(segment).append(PackedStrings.decodeString(index)).toString();
    }
}
