/*
 * Tracks how many banners were recorded today and when the last one was, in static fields mirrored
 * to key-value storage, and decides whether another banner may be shown. getLastShowTimestamp
 * loads the stored pair the first time it is needed, while the in-memory timestamp is still -1.
 * saveAdDailyShowCount counts up within a day, restarts at 1 on a new day, and writes the pair
 * back. canShowBannerAd combines a config switch, a daily cap and cool-downs after the first and
 * second banner.
 */
package com.kwai.theater.component.feedAd.banner.util;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONObject;

public class BannerAdCountHelper {
    public static final long ONE_DAY_IN_MILLS = 86400000L;
    public static int sCloseCount;
    /**
     * -1 means the stored values have not been loaded yet.
     */
    public static long sLastShowTimestamp = -1L;

    // True when the last recorded show falls on the same day as the given time
    private static boolean isLastShowMatch(long j) {
        Object result = PatchProxy.applyLong(BannerAdCountHelper.class, "1", null, j);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Days are whole epoch-millisecond days (UTC), so 86,399,999 and 86,400,000 fall on days 0
        // and 1 and do not match. A zero or negative timestamp never matches.
        return getLastShowTimestamp() > 0 && j > 0 && getLastShowTimestamp() / ONE_DAY_IN_MILLS == j / ONE_DAY_IN_MILLS;
    }

    public static void saveAdDailyShowCount(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, BannerAdCountHelper.class, "2")) {
            return;
        }
        BannerAdCountInfo bannerAdCountInfo = new BannerAdCountInfo();
        // This check goes through getLastShowTimestamp, which loads the stored count first, so the
        // increment continues from the persisted value.
        if (isLastShowMatch(System.currentTimeMillis())) {
            sCloseCount++;
        } else {
            sCloseCount = 1;
        }
        long currentTimeMillis = System.currentTimeMillis();
        sLastShowTimestamp = currentTimeMillis;
        bannerAdCountInfo.closeCount = sCloseCount;
        bannerAdCountInfo.lastShowTimestamp = currentTimeMillis;
        KvUtils.saveBannerAdDailyShowString(context, bannerAdCountInfo.toJson().toString());
    }

    private static int getAdDailyShowCount() {
        Object result = PatchProxy.apply(null, BannerAdCountHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (!isLastShowMatch(System.currentTimeMillis())) {
            // A new day resets the count in memory only; storage keeps the old count until the
            // next save.
            sCloseCount = 0;
        }
        return sCloseCount;
    }

    public static long getLastShowTimestamp() {
        Object result = PatchProxy.apply(null, BannerAdCountHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (sLastShowTimestamp == -1) {
            String bannerAdDailyShowString = KvUtils.getBannerAdDailyShowString();
            if (TextUtils.isEmpty(bannerAdDailyShowString)) {
                // Nothing is cached in this case, so storage is read again on every call until a
                // save happens.
                return 0L;
            }
            BannerAdCountInfo bannerAdCountInfo = new BannerAdCountInfo();
            try {
                bannerAdCountInfo.parseJson(new JSONObject(bannerAdDailyShowString));
                sLastShowTimestamp = bannerAdCountInfo.lastShowTimestamp;
                sCloseCount = bannerAdCountInfo.closeCount;
            } catch (Exception e) {
                // After a parse error the timestamp stays -1 and is returned, which
                // isLastShowMatch treats as no recorded show.
                Logger.printStackTraceOnly(e);
            }
        }
        return sLastShowTimestamp;
    }

    public static boolean canShowBannerAd() {
        Object result = PatchProxy.apply(null, BannerAdCountHelper.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // A request type of 0 turns banners off regardless of counts.
        if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() == 0) {
            return false;
        }
        // The count is compared with the cap itself: with a cap of 3, a count of 3 blocks further
        // banners.
        if (getAdDailyShowCount() >= SdkConfigManager.getIntConfig(ConfigList.bannerAdCloseMax)) {
            return false;
        }
        // A count of 2 uses the second cool-down and a count of 1 the first; a count of 0, or one
        // above 2 but still under the cap, allows a banner at once. Elapsed milliseconds are
        // compared with the config value: with a first cool-down of 60000 and a last show 30 s
        // ago, the result is false.
        if (getAdDailyShowCount() == 2) {
            return System.currentTimeMillis() - sLastShowTimestamp >= SdkConfigManager.getIntConfig(ConfigList.bannerAdSecondTimeOut);
        } else if (getAdDailyShowCount() != 1) {
            return true;
        } else {
            return System.currentTimeMillis() - sLastShowTimestamp >= SdkConfigManager.getIntConfig(ConfigList.bannerAdFirstTimeOut);
        }
    }
}
