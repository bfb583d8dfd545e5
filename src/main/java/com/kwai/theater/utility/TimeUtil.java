/*
 * Date and duration helpers built on the device clock: day offsets, mm:ss style duration strings,
 * the start of today, and pattern-based date strings through SimpleDateFormat. Every method first
 * lets PatchProxy answer and computes its own result only when that answer is the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.utility;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String SECONDS_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static int compareTargetTimeMills(long targetTimeMills) {
        Object result = PatchProxy.applyLong(TimeUtil.class, "5", null, targetTimeMills);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        long currentTimeMills = System.currentTimeMillis();
        // Midnight is taken in UTC, because the remainder ignores any time zone.
        long todayZeroTimeMills = currentTimeMills - (currentTimeMills % 86400000);
        // Whole days between the target and that midnight, rounded down: a target 36 h after it
        // gives 1, and one hour before it gives -1.
        return (int) Math.floor((1.0f * ((float) (targetTimeMills - todayZeroTimeMills))) / ((float) 86400000));
    }

    public static String formatTime(long timeMs) {
        Object result = PatchProxy.applyLong(TimeUtil.class, "1", null, timeMs);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            // Only durations strictly inside one day are formatted; zero, negatives and a full day
            // or more give 00:00.
            if (timeMs <= 0 || timeMs >= 86400000) {
                return "00:00";
            }
            long totalSeconds = timeMs / 1000;
            long seconds = totalSeconds % 60;
            long minutes = (totalSeconds / 60) % 60;
            long hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            // With hours, the hour field has no padding: 3,725,000 ms gives 1:02:05, while 65,000
            // ms has no hours and gives 01:05.
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
            }
            return mFormatter.format("%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return "";
        }
    }

    public static long getCurTimeToday() {
        Object result = PatchProxy.apply(null, TimeUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Subtracts the time since local midnight, using the raw zone offset without daylight
        // saving: at +8 h and 1,000 ms past local midnight the remainder is 1,000, so the result
        // is now minus 1,000.
        return currentTimeMillis - ((((long) TimeZone.getDefault().getRawOffset()) + currentTimeMillis) % 86400000);
    }

    public static String getCurrentDay() {
        Object result = PatchProxy.apply(null, TimeUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return getDataFormat(System.currentTimeMillis(), DAY_FORMAT);
    }

    public static String getDataFormat(long data, String dataFormat) {
        Object result = PatchProxy.applyLongObject(TimeUtil.class, "3", null, data, dataFormat);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A new formatter is built on each call, in the default locale and zone, so no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(dataFormat).format(new Date(data));
    }

    public static String secondToDate(long second) {
        Object result = PatchProxy.applyLong(TimeUtil.class, "6", null, second);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(SECONDS_FORMAT);
        try {
            // The Long is formatted as epoch milliseconds in the seconds pattern, then parsed and
            // formatted again with the same pattern; a parse failure returns null.
            return formatter.format(formatter.parse(formatter.format(Long.valueOf(second))));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
