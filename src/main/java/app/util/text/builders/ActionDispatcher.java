package app.util.text.builders;

import java.io.File;

import app.placeholders.PackedStrings;

// Builds file paths from a directory, plain segments and packed pieces.
public class ActionDispatcher {

    public static void appendPath(File dir, StringBuilder builder, int index) {
        builder.append(dir).append(PackedStrings.decodeString(index));
    }

    public static String appendAndBuild(StringBuilder builder, String segment, int index) {
        return builder.append(segment).append(PackedStrings.decodeString(index)).toString();
    }
}
