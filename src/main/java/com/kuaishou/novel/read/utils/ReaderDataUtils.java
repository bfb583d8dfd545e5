/*
 * Formats how long ago a millisecond timestamp was as a localized string, picking the largest
 * fitting unit from minutes up to years and the singular or plural resource by the count.
 */
package com.kuaishou.novel.read.utils;

import android.content.Context;
import android.content.res.Resources;

import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class ReaderDataUtils {
    /**
     * 31 days in milliseconds, used as the month length; the year limit below, 31449600000, is 364
     * days.
     */
    private static final long MONTH_IN_MILLIS = 2678400000L;

    public static String getPastTimeDurationWithSuffix(Context context, long timeMillis) {
        Object result = PatchProxy.applyObjectLong(ReaderDataUtils.class, "1", null, context, timeMillis);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Negative timestamps give an empty string.
        if (timeMillis < 0) {
            return "";
        }
        Resources resources = context.getResources();
        long currentTimeMillis = System.currentTimeMillis() - timeMillis;
        long abs = Math.abs(currentTimeMillis);
        // Tests the signed difference, so a timestamp in the future also reads as just now; past
        // this point the difference is at least 60000 and abs equals it.
        if (currentTimeMillis < 60000) {
            return resources.getString(R.string.just_now);
        }
        if (abs < 3600000) {
            // Minutes run from 1 to 59 here.
            int minutes = (int) (abs / 60000);
            return resources.getString(minutes == 1 ? R.string.num_minute_with_suffix : R.string.num_minutes_with_suffix, Integer.valueOf(minutes));
        }
        if (abs < 86400000) {
            // Units truncate: 90 minutes (5400000 ms) lands here as 1 hour and selects the
            // singular string.
            int hours = (int) (abs / 3600000);
            return resources.getString(hours == 1 ? R.string.num_hour_with_suffix : R.string.num_hours_with_suffix, Integer.valueOf(hours));
        }
        if (abs < 2678400000L) {
            int days = (int) (abs / 86400000);
            return resources.getString(days == 1 ? R.string.num_day_with_suffix : R.string.num_days_with_suffix, Integer.valueOf(days));
        }
        if (abs < 31449600000L) {
            // Months run from 1 while under 364 days; 360 days gives 360 / 31 = 11.
            int months = (int) (abs / MONTH_IN_MILLIS);
            return resources.getString(months == 1 ? R.string.num_month_with_suffix : R.string.num_months_with_suffix, Integer.valueOf(months));
        }
        int years = (int) (abs / 31449600000L);
        return resources.getString(years == 1 ? R.string.num_year_with_suffix : R.string.num_years_with_suffix, Integer.valueOf(years));
    }
}
