/*
 * Static wrapper over one app-private SharedPreferences file named "dtf_prefs". init must run
 * before any put or get: until then writes are ignored and reads return the default. Strings are
 * stored Base64-encoded through CodecUtils and decoded on read, while booleans are stored as they
 * are.
 */
package app.face.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    /**
     * Set by the first init call; later init calls with another context keep the first instance.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("dtf_prefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * A null value removes the key instead of storing it; apply() updates memory now and writes to
     * disk asynchronously.
     */
    public static void putString(String key, String value) {
        if (prefs == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        if (value == null) {
            editor.remove(key);
        } else {
            String string = CodecUtils.base64Encode(value);
            editor.putString(key, string);
        }

        editor.apply();
    }

    public static String getString(String key, String defValue) {
        if(prefs == null || key == null) {
            return defValue;
        }

        // Returns defValue if the key is absent, or if the stored text isn't valid Base64, such as
        // a value written without this class's encoding.
        String string = prefs.getString(key, null);
        if (string == null) {
            return defValue;
        }

        byte[] bytes = CodecUtils.base64Decode(string);

        if (bytes != null) {
            return new String(bytes);
        }

        return defValue;
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (prefs == null || key == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }
}
