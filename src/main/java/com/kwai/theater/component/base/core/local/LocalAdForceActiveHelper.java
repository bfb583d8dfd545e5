package com.kwai.theater.component.base.core.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.theater.framework.config.config.SdkConfigManager;

/**
 * Counts the apps opened on their own after an ad's install: at most the config's
 * {@code forceActiveThreshold} opens within {@code forceActiveInterval} days, counted on this device.
 */
public class LocalAdForceActiveHelper {
    private static final String SP_NAME = "ksadsdk_force_active";
    private static final String KEY_WINDOW_START = "windowStart";
    private static final String KEY_COUNT = "count";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Counts one more open and says whether it is still allowed. */
    public static synchronized boolean addCount(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long windowStart = sp.getLong(KEY_WINDOW_START, 0);
        int count = sp.getInt(KEY_COUNT, 0);
        if (now - windowStart >= SdkConfigManager.getForceActiveInterval() * DAY_MS) {
            windowStart = now;
            count = 0;
        }
        if (count >= SdkConfigManager.getForceActiveThreshold()) {
            return false;
        }
        sp.edit().putLong(KEY_WINDOW_START, windowStart).putInt(KEY_COUNT, count + 1).apply();
        return true;
    }
}
