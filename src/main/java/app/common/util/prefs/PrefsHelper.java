package app.common.util.prefs;

import android.content.SharedPreferences;

import java.io.File;

import app.placeholders.PackedStrings;

// Builds preference keys and folder paths from packed pieces, and stores packed values.
public class PrefsHelper {

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        return builder.append(prefix).append(PackedStrings.decodeString(index)).toString();
    }

    public static void putDecoded(int index, SharedPreferences.Editor editor, String key) {
        editor.putString(key, PackedStrings.decodeString(index)).commit();
    }

    public static void appendDirPath(File dir, StringBuilder builder, int index) {
        builder.append(dir).append(PackedStrings.decodeString(index));
    }
}
