/*
 * The one implementation behind every ActionDispatcher and PrefsHelper wrapper. Each method
 * appends a segment and then PackedStrings.decodeString(index) to a caller's StringBuilder, and
 * then returns the text, stores a decoded value in prefs, or has MainActivity send the frame prefs
 * hold under the result. buildKey and buildPath are the same operation.
 */
package app.util;

import android.content.SharedPreferences;

import com.syrorel.ubabycloud.MainActivity;

import java.io.File;

import app.placeholders.PackedStrings;

// Builds preference keys and file paths from packed pieces, and stores packed values.
public class ActionDispatcher {

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        // builder is changed in place, so a reused builder keeps its earlier text at the front:
        // builder "a" with prefix "b" gives "ab" followed by the decoded piece.
        return buildPath(builder, prefix, index);
    }

    public static void putValue(int index, SharedPreferences.Editor editor, String key) {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.putString(key, PackedStrings.decodeString(index)).commit();
    }

    public static void appendStorageDir(File dir, StringBuilder builder, int index) {
        // String.valueOf turns a null dir into the text "null" rather than throwing.
        appendSegment(builder, String.valueOf(dir), index);
    }

    public static void appendSegment(StringBuilder builder, String segment, int index) {
        builder.append(segment).append(PackedStrings.decodeString(index));
    }

    public static String buildPath(StringBuilder builder, String segment, int index) {
        appendSegment(builder, segment, index);
        return builder.toString();
    }

    /** Applies the key built as buildKey does: the activity sends what is stored under it. */
    public static void applyKey(StringBuilder builder, String prefix, int index, MainActivity activity) {
        activity.applyStoredKey(buildKey(builder, prefix, index));
    }
}
