package app.device.connection;

import android.content.SharedPreferences;

import app.placeholders.PackedStrings;

// Builds preference keys from a prefix and a packed suffix, and stores packed values under them.
public class ActionDispatcher {

    public static String buildKey(StringBuilder builder, String prefix, int index) {
        return builder.append(prefix).append(PackedStrings.decodeString(index)).toString();
    }

    public static void putDecoded(int index, SharedPreferences.Editor editor, String key) {
        editor.putString(key, PackedStrings.decodeString(index)).commit();
    }
}
