/*
 * Wraps one SharedPreferences file opened in private multi-process mode, with one editor and a
 * lazily created shared instance. Reads return defaults where they catch errors from prefs. Writes
 * go through the single editor, with apply in the put methods and commit in clearAll. The secure
 * variants can pass values through Codec mode 2, so a value stored with encrypt true must be read
 * with encrypt true. If a constructor fails, prefs and editor stay null, and later calls either
 * throw or return their defaults depending on whether they catch.
 */
package com.kuaishou.weapon.ks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsHelper {

    public static final String VALUE_KEY = "";
    public static final String STATE_KEY = "";
    public static final String RECORD_KEY = "";
    public static final String DEFAULT_PREFS = "";

    /**
     * Set by the first getInstance call; getDefaultInstance returns null until then.
     */
    public static PrefsHelper instance = null;

    public SharedPreferences prefs;
    public Context context;
    public SharedPreferences.Editor editor;


    public PrefsHelper(Context context, String name) {
        try {
            this.context = context;
            prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            editor = prefs.edit();
        } catch (Throwable e) {

        }
    }

    public PrefsHelper(Context context) {
        try {
            this.context = context;
            prefs = context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
            editor = prefs.edit();
        } catch (Throwable e) {

        }
    }

    /**
     * Only the first call's prefsName is used; later calls return the same instance even when they
     * pass another name.
     */
    public static synchronized PrefsHelper getInstance(Context context, String prefsName) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context, prefsName);
                }
            }
        }
        return instance;
    }

    public static PrefsHelper getDefaultInstance() {
        return instance;
    }

    public int getInt(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getIntOrDefault(String key, int defVal) {
        try {
            return prefs.getInt(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    /**
     * A missing or empty stored value returns defVal; otherwise the stored string is returned,
     * Codec-decoded when encrypt is true.
     */
    public String getSecureString(String key, String defVal, boolean encrypt) {
        String str = getString(key, "");
        if (!TextUtils.isEmpty(str)) {
            defVal = encrypt ? Codec.decodeToString(str, 2) : str;
        }
        return defVal;
    }

    /**
     * commit writes synchronously, unlike the apply used by the put methods.
     */
    public void clearAll() {
        if (null != editor) {
            editor.clear();
            editor.commit();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Same behavior as putLongAsync: apply updates the in-memory value at once and queues the disk
     * write.
     */
    public void putLong(String key, long val) {
        editor.putLong(key, val);
        editor.apply();
    }

    public int getIntWithFallback(String key, int defVal) {
        try {
            return prefs.getInt(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }

    public Context getContext() {
        return context;
    }

    public void putLongAsync(String key, long val) {
        editor.putLong(key, val);
        editor.apply();
    }

    public void putString(String key, String val) {
        try {
            editor.putString(key, val);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Null or empty values are skipped, so this method cannot clear or blank an existing key.
     */
    public void putSecureString(String key, String val, boolean encrypt) {
        try {
            if (!TextUtils.isEmpty(val)) {
                String value = encrypt ? Codec.encodeToString(val.getBytes(), 2) : val;
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Throwable e) {

        }
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getIntOrZero(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

}
