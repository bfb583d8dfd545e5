/*
 * Static wrapper over one SharedPreferences file that init opens once; until then every getter
 * returns its default and every setter does nothing. Strings are stored Base64 encoded through
 * EncodeUtils and decoded on read, while booleans are stored as is.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Shared by all methods; init assigns it once, and the first call wins.
     */
    public static SharedPreferences prefs;

    public static String getString(String key, String defaultValue) {
        if (prefs == null || key == null) {
            return defaultValue;
        }
        // Values are stored Base64 encoded, so a stored value that is not valid Base64 makes this
        // return defaultValue. An absent key returns defaultValue without decoding it.
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        byte[] decodedBytes = EncodeUtils.base64Decode(stored);
        return decodedBytes != null ? new String(decodedBytes) : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return (prefs == null || key == null) ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void init(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE; later calls keep the first instance, even with a
            // different context.
            prefs = context.getSharedPreferences("dtf_prefs", 0);
        }
    }

    public static void putString(String key, String value) {
        if (prefs == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, so a later getString returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, EncodeUtils.base64EncodeString(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
