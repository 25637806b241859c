/*
 * Thin forwards to app.util.ActionDispatcher. buildKey and applyKey append prefix and a decoded
 * suffix to builder, the first returning the text and the second sending the frame prefs hold
 * under it; putDecoded stores a decoded value and commits; appendDirPath writes dir's path and a
 * decoded piece into builder.
 */
package app.common.util.prefs;

import android.content.SharedPreferences;

import com.syrorel.ubabycloud.MainActivity;

import java.io.File;

// Builds preference keys and folder paths from packed pieces, and stores packed values.
public class PrefsHelper {

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        return app.util.ActionDispatcher.buildKey(builder, prefix, index);
    }

    public static void putDecoded(int index, SharedPreferences.Editor editor, String key) {
        app.util.ActionDispatcher.putValue(index, editor, key);
    }

    public static void appendDirPath(File dir, StringBuilder builder, int index) {
        // A null dir is written as the text "null", since the path goes through String.valueOf.
        app.util.ActionDispatcher.appendStorageDir(dir, builder, index);
    }

    public static void applyKey(StringBuilder builder, String prefix, int index, MainActivity activity) {
        app.util.ActionDispatcher.applyKey(builder, prefix, index, activity);
    }
}
