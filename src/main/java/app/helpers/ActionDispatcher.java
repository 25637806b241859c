/*
 * Thin forwards to app.util.ActionDispatcher, with several names for the same calls. buildKey and
 * appendDecoded both return builder plus prefix plus the decoded suffix. putDecoded, commitString
 * and storeString all store the decoded value for index under key and commit. applyKey and
 * applyDecodedKey both have MainActivity send what prefs hold under the built key.
 */
package app.helpers;

import android.content.SharedPreferences;

import com.syrorel.ubabycloud.MainActivity;

// Builds preference keys from a prefix and a packed suffix, and stores packed values under them.
public class ActionDispatcher {

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        return app.util.ActionDispatcher.buildKey(builder, prefix, index);
    }

    public static String appendDecoded(StringBuilder builder, String prefix, int index) {
        // Also appends to builder in place; the name does not change what it does.
        return app.util.ActionDispatcher.buildKey(builder, prefix, index);
    }

    public static void putDecoded(int index, SharedPreferences.Editor editor, String key) {
        app.util.ActionDispatcher.putValue(index, editor, key);
    }

    public static void commitString(int index, SharedPreferences.Editor editor, String key) {
        app.util.ActionDispatcher.putValue(index, editor, key);
    }

    public static void storeString(int index, SharedPreferences.Editor editor, String key) {
        app.util.ActionDispatcher.putValue(index, editor, key);
    }

    public static void applyKey(StringBuilder builder, String prefix, int index, MainActivity activity) {
        app.util.ActionDispatcher.applyKey(builder, prefix, index, activity);
    }

    public static void applyDecodedKey(StringBuilder builder, String prefix, int index, MainActivity activity) {
        app.util.ActionDispatcher.applyKey(builder, prefix, index, activity);
    }
}
