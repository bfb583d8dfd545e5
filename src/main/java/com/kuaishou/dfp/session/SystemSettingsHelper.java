/*
 * Wraps reads and writes of the platform's system settings and keeps a process-wide cached id from
 * getSettingsNamespace. Both getters fill that cache on first use and return it afterwards.
 */
package com.kuaishou.dfp.session;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.net.DfpLog;

public class SystemSettingsHelper {

    /**
     * Never changed by the code shown, so getCachedIdPair always pairs the id with 0.
     */
    private static int cachedCode = 0;
    private static String cachedId = "";

    public static Pair<Integer, String> getCachedIdPair(Context context) {
        try {
            // The cache is refilled only while it is empty. Since getSettingsNamespace returns a
            // fixed non-empty string, this happens once per process.
            if (TextUtils.isEmpty(cachedId)) {
                SystemSettingsHelper helper = new SystemSettingsHelper();
                cachedId = helper.getSettingsNamespace(context);
            }
        } catch (Throwable t) {
            DfpLog.logError(t);
        }
        return new Pair<>(cachedCode, cachedId);
    }

    public static String getCachedId(Context context) {
        try {
            if (TextUtils.isEmpty(cachedId)) {
                SystemSettingsHelper helper = new SystemSettingsHelper();
                cachedId = helper.getSettingsNamespace(context);
            }
        } catch (Throwable t) {
            DfpLog.logError(t);
        }
        return cachedId;
    }

    public static String readSystemSetting(Context context, String key) {
        try {
            // Returns the platform's value, which is null for an unset key; only a thrown error
            // gives an empty string.
            return Settings.System.getString(context.getContentResolver(),
                    key);
        } catch (Throwable e) {
            DfpLog.logError(e);
        }
        return "";
    }

    public static boolean writeSystemSetting(Context context, String key, String value) {
        try {
            // Returns whether the platform stored the value, and false if the call throws.
            return Settings.System.putString(context.getContentResolver(),
                    key, value);
        } catch (Throwable e) {
        }
        return false;
    }

    private String getSettingsNamespace(
            Context context) {
        return "KWE_NS";
    }
}
