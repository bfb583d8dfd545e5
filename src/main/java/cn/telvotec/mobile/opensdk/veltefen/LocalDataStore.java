/*
 * Keeps one process-wide key-value store backed by a private SharedPreferences file, created
 * lazily from the first caller's context. Writers serialize their edits on the instance, while
 * readers go straight to the preferences and get the given default when a key is absent.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataStore {
    private static volatile LocalDataStore instance = null;

    private SharedPreferences prefs;

    private LocalDataStore() {
    }

    /**
     * Uses the application context so the singleton holds no Activity.
     */
    private LocalDataStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("eID-Sign-Engine.localData", Context.MODE_PRIVATE);
    }

    public static LocalDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDataStore.class) {
                // The second null check inside the lock keeps two racing first callers from
                // building two instances; contexts passed on later calls are ignored.
                if (instance == null) {
                    instance = new LocalDataStore(context);
                }
            }
        }
        return instance;
    }

    public void putString2(String key, String value) {
        synchronized (this) {
            // apply updates memory at once and writes to disk in the background, so a following
            // get already sees the value.
            this.prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void putInt2(String key, int value) {
        synchronized (this) {
            this.prefs.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public void putLong2(String key, long value) {
        synchronized (this) {
            this.prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        synchronized (this) {
            this.prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }
}
