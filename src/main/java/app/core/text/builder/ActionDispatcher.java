package app.core.text.builder;

import java.io.File;

import app.placeholders.PackedStrings;

// Builds file paths from a directory, plain segments and packed pieces.
public class ActionDispatcher {

    public static void appendDirectory(File dir, StringBuilder builder, int index) {
        builder.append(dir).append(PackedStrings.decodeString(index));
    }

    public static void appendSegment(StringBuilder builder, String segment, int index) {
        builder.append(segment).append(PackedStrings.decodeString(index));
    }

    public static String finishPath(StringBuilder builder, String segment, int index) {
        return builder.append(segment).append(PackedStrings.decodeString(index)).toString();
    }
}
