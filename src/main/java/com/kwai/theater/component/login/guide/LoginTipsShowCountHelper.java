/*
 * Counts how many times the login tips were shown on the current day. The count and the last-show
 * time live in static fields and are saved as JSON through KvUtils. getLastShowTimestamp loads
 * both fields from storage while the timestamp still holds the -1 sentinel, so any call that
 * reaches isLastShowMatch also restores showCount. saveAdDailyShowCount either increments the
 * count or restarts it, then writes the record back. getDailyShowCount reports zero once the day
 * has changed.
 */
package com.kwai.theater.component.login.guide;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONObject;

public class LoginTipsShowCountHelper {
    public static final long ONE_DAY_IN_MILLS = 24 * 60 * 60 * 1000L;
    /**
     * The -1 sentinel means storage has not been loaded yet, so getLastShowTimestamp reads it
     * lazily on first use.
     */
    public static long sLastShowTimestamp = -1;
    public static int showCount;

    public static int getDailyShowCount() {
        Object result = PatchProxy.apply(null, LoginTipsShowCountHelper.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // isLastShowMatch loads the persisted count first. On a new day only the in-memory count
        // is cleared, and storage keeps the old record until the next save.
        if (!isLastShowMatch(System.currentTimeMillis())) {
            showCount = 0;
        }
        return showCount;
    }

    public static long getLastShowTimestamp() {
        Object result = PatchProxy.apply(null, LoginTipsShowCountHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // When storage is empty, 0 is returned but the sentinel stays -1, so every later call
        // reads storage again. When parsing fails, the fields keep their current values.
        if (sLastShowTimestamp == -1) {
            String loginTipsShowCountDailyShowCountJson = KvUtils.getLoginTipsShowCountDailyShowCountJson();
            if (TextUtils.isEmpty(loginTipsShowCountDailyShowCountJson)) {
                return 0L;
            }
            LoginTipsLocalCountInfo loginTipsLocalCountInfo = new LoginTipsLocalCountInfo();
            try {
                loginTipsLocalCountInfo.parseJson(new JSONObject(loginTipsShowCountDailyShowCountJson));
                sLastShowTimestamp = loginTipsLocalCountInfo.lastShowTimestamp;
                showCount = loginTipsLocalCountInfo.showCount;
            } catch (Exception e) {
                Logger.printStackTraceOnly(e);
            }
        }
        return sLastShowTimestamp;
    }

    private static boolean isLastShowMatch(long timestamp) {
        Object result = PatchProxy.applyLong(LoginTipsShowCountHelper.class, "1", null, timestamp);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Integer division by ONE_DAY_IN_MILLS gives a day index counted from the epoch, so days
        // roll over at UTC midnight. For example, 1,000 and 86,399,999 both give day 0, while
        // 86,400,000 gives day 1. A timestamp of zero or below never matches.
        return getLastShowTimestamp() > 0 && timestamp > 0 && getLastShowTimestamp() / ONE_DAY_IN_MILLS == timestamp / ONE_DAY_IN_MILLS;
    }

    public static void saveAdDailyShowCount() {
        if (PatchProxy.applyVoid(null, LoginTipsShowCountHelper.class, "2")) {
            return;
        }
        LoginTipsLocalCountInfo loginTipsLocalCountInfo = new LoginTipsLocalCountInfo();
        // If the last show was today the count goes up, for example from 2 to 3. On a new day, or
        // when nothing is stored, the count restarts at 1.
        if (isLastShowMatch(System.currentTimeMillis())) {
            showCount++;
        } else {
            showCount = 1;
        }
        long currentTimeMillis = System.currentTimeMillis();
        sLastShowTimestamp = currentTimeMillis;
        loginTipsLocalCountInfo.showCount = showCount;
        loginTipsLocalCountInfo.lastShowTimestamp = currentTimeMillis;
        // The whole record is serialized and replaces the previously stored JSON.
        KvUtils.saveLoginTipsShowCountDailyShowCount(ServiceProvider.getContext(), loginTipsLocalCountInfo.toJson().toString());
    }
}
