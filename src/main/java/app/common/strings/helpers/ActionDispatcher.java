/*
 * Forwards to app.util.ActionDispatcher.buildPath, which appends segment and the decoded piece to
 * builder and returns it.
 */
package app.common.strings.helpers;

// Finishes a path from a builder, a plain segment and a packed piece.
public class ActionDispatcher {

    public static String buildPath(StringBuilder builder, String segment, int index) {
        return app.util.ActionDispatcher.buildPath(builder, segment, index);
    }
}
