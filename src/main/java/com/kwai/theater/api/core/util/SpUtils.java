/*
 * Reads and writes booleans, longs and strings in one SharedPreferences file, "host_api_pref",
 * opened with mode 0. Getters return the given default, or 0L and "" in the short overloads,
 * whenever the lookup throws. Setters report any error to Logger.handleException and return
 * normally. Writes go through commit, so each setter blocks until the value is saved.
 */
package com.kwai.theater.api.core.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class SpUtils {
    private static final String PREFERENCE_NAME = "host_api_pref";
    public static final String SP_INTERVAL = "interval";
    public static final String SP_SDKCONFIG = "sdkconfig";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object result = PatchProxy.applyObjectObjectBoolean(SpUtils.class, "5", null, context, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        try {
            // A key stored under another type makes SharedPreferences throw ClassCastException,
            // which lands in the catch and yields defValue; a null context ends the same way.
            return context.getSharedPreferences(PREFERENCE_NAME, 0).getBoolean(key, defValue);
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
            return defValue;
        }
    }

    public static long getLong(Context context, String key) {
        Object result = PatchProxy.applyTwoRefs(context, key, null, SpUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Delegates with 0, so a missing key and a stored 0 read the same.
        return getLong(context, key, 0L);
    }

    public static String getString(Context context, String key) {
        Object result = PatchProxy.applyTwoRefs(context, key, null, SpUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Delegates with "", so a missing key and a stored empty string read the same.
        return getString(context, key, "");
    }

    @SuppressLint("ApplySharedPref")
    public static void setBoolean(Context context, String key, boolean value) {
        if (PatchProxy.applyVoidObjectObjectBoolean(SpUtils.class, "4", null, context, key, value)) {
            return;
        }
        try {
            // commit writes synchronously on the calling thread. Its boolean result is not used,
            // so only a thrown error reaches Logger.
            context.getSharedPreferences(PREFERENCE_NAME, 0).edit().putBoolean(key, value).commit();
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void setLong(Context context, String key, long value) {
        if (PatchProxy.applyVoidObjectObjectLong(SpUtils.class, "6", null, context, key, value)) {
            return;
        }
        try {
            context.getSharedPreferences(PREFERENCE_NAME, 0).edit().putLong(key, value).commit();
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void setString(Context context, String key, String value) {
        if (PatchProxy.applyVoidThreeRefs(context, key, value, null, SpUtils.class, "1")) {
            return;
        }
        try {
            // Passing a null value to putString removes the key, as SharedPreferences defines.
            context.getSharedPreferences(PREFERENCE_NAME, 0).edit().putString(key, value).commit();
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        Object result = PatchProxy.applyObjectObjectLong(SpUtils.class, "8", null, context, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        try {
            return context.getSharedPreferences(PREFERENCE_NAME, 0).getLong(key, defValue);
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
            return defValue;
        }
    }

    public static String getString(Context context, String key, String defValue) {
        Object result = PatchProxy.applyThreeRefs(context, key, defValue, null, SpUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            return context.getSharedPreferences(PREFERENCE_NAME, 0).getString(key, defValue);
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
            return defValue;
        }
    }
}
