/*
 * Tracks how often a login guide was shown in the current day-long window, using static fields
 * lazily filled from a stored record; getShowCount reads them and recordShow updates and saves
 * them.
 */
package com.kwai.theater.component.login.guide;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;

import org.json.JSONObject;

public class LoginGuideTracker {
    /**
     * -1 means the stored record is not loaded yet; it stays -1 when nothing is stored or parsing
     * fails, so loading is tried again.
     */
    public static long lastShowTime = -1L;
    public static int showCount;

    public static int getShowCount() {
        // Checking the window loads the stored record first, so the persisted count is what gets
        // returned; this reset to 0 is not saved.
        if (!isSameWindow(System.currentTimeMillis())) {
            showCount = 0;
        }
        return showCount;
    }

    // Lazily restores the persisted record; returns 0 when nothing has been stored yet.
    public static long loadLastShowTime() {
        if (lastShowTime == -1L) {
            String json = AppUtils.getLoginGuideRecord();
            if (TextUtils.isEmpty(json)) {
                return 0L;
            }
            GuideRecord guideRecord = new GuideRecord();

            try {
                guideRecord.parseJson(new JSONObject(json));
                lastShowTime = guideRecord.lastShowTime;
                showCount = guideRecord.showCount;
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }

        return lastShowTime;
    }

    public static boolean isSameWindow(long currentTime) {
        // Example: 90,000,000 and 170,000,000 ms both divide to 1, so they share a window; a
        // stored time of 0 or -1 never matches.
        boolean hasTimes = loadLastShowTime() > 0L && currentTime > 0L;
        // Both times fall in one window when their quotients by 24 * 60 * 60 * 1000 are equal.
        return hasTimes && loadLastShowTime() / (24L * 60 * 60 * 1000) == currentTime / (24L * 60 * 60 * 1000);
    }

    public static void recordShow() {
        GuideRecord record = new GuideRecord();
        // A show in a new window restarts the count at 1; the new count and time are then saved
        // together.
        if (isSameWindow(System.currentTimeMillis())) {
            ++showCount;
        } else {
            showCount = 1;
        }

        lastShowTime = System.currentTimeMillis();
        record.showCount = showCount;
        record.lastShowTime = lastShowTime;
        AppUtils.setLoginGuideRecord(ServiceProvider.getContext(), record.toJson().toString());
    }
}
