package com.velbeno.gifshow.log.utils;

import android.app.ActivityManager;

/**
 * Whether the app runs in the foreground (its process holds a visible foreground activity), as
 * the log reports it with each event. When the process state can't be read, the caller's
 * {@code fallback} is the answer.
 */
public final class ForegroundChecker {
    private ForegroundChecker() {
    }

    public static boolean isForeground(boolean fallback) {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
