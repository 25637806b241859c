/*
 * Thin forwards to app.util.ActionDispatcher that grow one StringBuilder into a path:
 * appendDirectory writes dir and a decoded piece, appendSegment adds more, and finishPath adds a
 * last piece and returns the text.
 */
package app.core.text.builder;

import java.io.File;

// Builds file paths from a directory, plain segments and packed pieces.
public class ActionDispatcher {

    public static void appendDirectory(File dir, StringBuilder builder, int index) {
        app.util.ActionDispatcher.appendStorageDir(dir, builder, index);
    }

    public static void appendSegment(StringBuilder builder, String segment, int index) {
        app.util.ActionDispatcher.appendSegment(builder, segment, index);
    }

    public static String finishPath(StringBuilder builder, String segment, int index) {
        return app.util.ActionDispatcher.buildPath(builder, segment, index);
    }
}
