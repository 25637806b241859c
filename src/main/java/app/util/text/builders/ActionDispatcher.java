/*
 * Thin forwards to app.util.ActionDispatcher: appendPath writes dir and a decoded piece into
 * builder, and appendAndBuild adds a segment and piece and returns the text.
 */
package app.util.text.builders;

import java.io.File;

// Builds file paths from a directory, plain segments and packed pieces.
public class ActionDispatcher {

    public static void appendPath(File dir, StringBuilder builder, int index) {
        app.util.ActionDispatcher.appendStorageDir(dir, builder, index);
    }

    public static String appendAndBuild(StringBuilder builder, String segment, int index) {
        return app.util.ActionDispatcher.buildPath(builder, segment, index);
    }
}
