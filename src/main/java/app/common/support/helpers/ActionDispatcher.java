/*
 * Thin forwards to app.util.ActionDispatcher, plus startBuilder, which gives a new builder holding
 * text. A caller starts a builder, then buildKey appends prefix and the decoded suffix; saveValue
 * stores a decoded value under a key and commits; dispatchAction sends the frame stored under the
 * built key.
 */
package app.common.support.helpers;

import android.content.SharedPreferences;

import com.syrorel.ubabycloud.MainActivity;

// Builds preference keys from a prefix and a packed suffix, and stores packed values under them.
public class ActionDispatcher {

    public static StringBuilder startBuilder(String text) {
        // Callers pass the result on to buildKey or dispatchAction, which append to it.
        return new StringBuilder(text);
    }

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        return app.util.ActionDispatcher.buildKey(builder, prefix, index);
    }

    public static void saveValue(int index, SharedPreferences.Editor editor, String key) {
        app.util.ActionDispatcher.putValue(index, editor, key);
    }

    public static void dispatchAction(StringBuilder builder, String prefix, int index, MainActivity activity) {
        app.util.ActionDispatcher.applyKey(builder, prefix, index, activity);
    }
}
