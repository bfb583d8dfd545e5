/*
 * Reads and writes string values in the app's private shared-preferences file named by MERCHANT,
 * including a dedicated web config entry. Each call looks the preferences up again through
 * getPreferences, which returns null if that lookup throws. When that happens, every reader falls
 * back to its default and every writer skips the write.
 */
package com.kwai.theater.api.component.web.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.component.web.api.XFKwaiWebApi;
import com.kwai.theater.api.core.util.Logger;

public class YodaSpHelper {
    private static final String key_webConfigKey = "webConfigKey";
    public static final String MERCHANT = "th_sp_yoda";

    @Nullable
    public static SharedPreferences getPreferences() {
        SharedPreferences sp = null;
        try {
            sp = XFKwaiWebApi.getApp().getSharedPreferences(MERCHANT, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
        return sp;
    }

    public static String getWebConfigKey() {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString(key_webConfigKey, "") : "";
    }

    public static boolean putString(@NonNull String key, @NonNull String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply writes to disk asynchronously, so true means the change was made in memory,
            // not that it has reached storage.
            preferences.edit().putString(key, value).apply();
            return true;
        }
        return false;
    }

    public static String getString(@NonNull String key, @NonNull String defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    /**
     * Passing null removes the entry, after which getWebConfigKey returns an empty string.
     */
    public static void setWebConfigKey(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key_webConfigKey, key).apply();
        }
    }
}
