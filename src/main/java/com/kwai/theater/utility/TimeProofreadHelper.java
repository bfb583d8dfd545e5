/*
 * Keeps a correction between server time and the device clock. saveTimeDiffS2C stores the
 * server-minus-device offset in the ksadsdk_pref preferences, but only when it exceeds a threshold
 * in hours. getCurrentTime adds that stored offset to the device clock when asked to. Both methods
 * first hand the call to PatchProxy and return its answer whenever it is not the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.utility;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TimeProofreadHelper {
    private static final String KEY_TIME_DIFF_S2C = "key_time_diff_s2c";
    private static final String SP_NAME = "ksadsdk_pref";

    public static long getCurrentTime(@Nullable Context context, boolean useCorrectTimeWhenExists) {
        Object result = PatchProxy.applyObjectBoolean(TimeProofreadHelper.class, "2", null, context, useCorrectTimeWhenExists);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        long now = System.currentTimeMillis();
        if (!useCorrectTimeWhenExists) {
            return now;
        }
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_NAME, 0);
            if (preferences == null) {
                return Math.abs(now);
            }
            // A stored offset of 0 is treated as absent, so the raw device clock is returned.
            long diffS2C = preferences.getLong(KEY_TIME_DIFF_S2C, 0);
            if (diffS2C != 0) {
                return now + diffS2C;
            }
        }
        return Math.abs(now);
    }

    public static void saveTimeDiffS2C(long serverTimeMills, int timeDiffThresholdInHour, @Nullable Context context) {
        if ((PatchProxy.isSupport(TimeProofreadHelper.class) && PatchProxy.applyVoidThreeRefs(serverTimeMills, timeDiffThresholdInHour, context, null, TimeProofreadHelper.class, "1")) || serverTimeMills == 0 || context == null || timeDiffThresholdInHour < 1 || timeDiffThresholdInHour > 100) {
            return;
        }
        // Positive when the server is ahead of the device, negative when it is behind.
        long timeDiff = serverTimeMills - System.currentTimeMillis();
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, 0);
        if (preferences == null) {
            return;
        }
        // Whole hours come from integer division: a 2.5 h offset with threshold 2 gives 2, which
        // is not greater, so the key is removed and the plain device clock is used again.
        if (Math.abs(timeDiff) / 3600000 > timeDiffThresholdInHour) {
            preferences.edit().putLong(KEY_TIME_DIFF_S2C, timeDiff).apply();
        } else {
            preferences.edit().remove(KEY_TIME_DIFF_S2C).apply();
        }
    }
}
