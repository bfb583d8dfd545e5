/*
 * Static helpers that read and write string, int and boolean settings in one private
 * SharedPreferences file, plus an obtain method for any named file and a clear of the default
 * file. Every method first asks PatchProxy. When it returns something other than the
 * PatchProxyResult.class sentinel, or true for void methods, that value is used and the Android
 * call below is skipped. Writes go through apply(), so they reach memory at once and disk
 * asynchronously.
 */
package com.kwai.emotionsdk.sharedpreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiSharedPreferences {

    /**
     * All setting getters, setters and clearData share this file name, so keys from different
     * callers live in one namespace.
     */
    private static final String DEFAULT_SP_NAME = "ksad_emotionsdk_kvt";
    private static final int DEFAULT_SP_MODE = Context.MODE_PRIVATE;

    @SuppressLint("SharedPreferencesObtain")
    public static SharedPreferences obtain(Context context, String name, int mode) {
        // Each method passes its own id string ("1" here) with its arguments, and a non-sentinel
        // result is cast to the method's return type.
        Object result = PatchProxy.applyObjectObjectInt(KwaiSharedPreferences.class, "1", null, context, name, mode);
        if (result != PatchProxyResult.class) {
            return (SharedPreferences) result;
        }
        return context.getSharedPreferences(name, mode);
    }

    @SuppressLint("SharedPreferencesObtain")
    public static String getSettingString(Context context, String key, String defaultValue) {
        Object result = PatchProxy.applyThreeRefs(context, key, defaultValue, null, KwaiSharedPreferences.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Returns defaultValue when the key is absent; a value stored under the same key with
        // another type makes getString throw ClassCastException.
        return context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .getString(key, defaultValue);
    }

    @SuppressLint("SharedPreferencesObtain")
    public static void setSettingString(Context context, String key, String value) {
        if (PatchProxy.applyVoidThreeRefs(context, key, value, null, KwaiSharedPreferences.class, "3")) {
            return;
        }
        // apply() returns without waiting for the disk write and reports no failure, but a later
        // read in this process already sees the new value.
        context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .edit()
                .putString(key, value)
                .apply();
    }

    @SuppressLint("SharedPreferencesObtain")
    public static int getSettingInt(Context context, String key, int defaultValue) {
        Object result = PatchProxy.applyObjectObjectInt(KwaiSharedPreferences.class, "4", null, context, key, defaultValue);
        if (result != PatchProxyResult.class) {
            // The patched result arrives boxed, so it is unboxed through Number to accept any
            // numeric wrapper.
            return ((Number) result).intValue();
        }
        return context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .getInt(key, defaultValue);
    }

    @SuppressLint("SharedPreferencesObtain")
    public static void setSettingInt(Context context, String key, int value) {
        if (PatchProxy.applyVoidObjectObjectInt(KwaiSharedPreferences.class, "5", null, context, key, value)) {
            return;
        }
        context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .edit()
                .putInt(key, value)
                .apply();
    }

    @SuppressLint("SharedPreferencesObtain")
    public static boolean getSettingBoolean(Context context, String key, boolean defaultValue) {
        Object result = PatchProxy.applyObjectObjectBoolean(KwaiSharedPreferences.class, "7", null, context, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .getBoolean(key, defaultValue);
    }

    @SuppressLint("SharedPreferencesObtain")
    public static void setSettingBoolean(Context context, String key, boolean value) {
        // Void variants return early when PatchProxy reports true.
        if (PatchProxy.applyVoidObjectObjectBoolean(KwaiSharedPreferences.class, "6", null, context, key, value)) {
            return;
        }
        context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    @SuppressLint("SharedPreferencesObtain")
    public static void clearData(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, KwaiSharedPreferences.class, "8")) {
            return;
        }
        // Removes every key in the shared file, including the uid-prefixed keys written through
        // UserPreferenceHelper.
        context.getSharedPreferences(DEFAULT_SP_NAME, DEFAULT_SP_MODE)
                .edit()
                .clear()
                .apply();
    }
}
