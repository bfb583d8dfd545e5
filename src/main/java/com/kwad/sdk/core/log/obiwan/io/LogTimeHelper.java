/*
 * Turns millisecond timestamps into calendar fields, using Calendar only on the first call and
 * when a timestamp leaves the cached day. initTimeFields must run first, because only it creates
 * the shared TimeFields. After that, getTimeFields stores the local day start and, for any
 * timestamp within 24 hours after it, derives hour, minute, second and millisecond by plain
 * arithmetic. Every call returns and overwrites the same TimeFields object, so a caller must read
 * it before the next call.
 */
package com.kwad.sdk.core.log.obiwan.io;

import java.util.Calendar;

public class LogTimeHelper {
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int MILLIS_PER_MINUTE = 60000;
    private static final int MILLIS_PER_HOUR = 3600000;
    private static final long MILLIS_PER_DAY = 86400000L;
    private TimeFields timeFields;
    private long dayStartMillis;
    private Calendar calendar;

    public final long getDayStartMillis(TimeFields timeFields, long timestamp) {
        // Subtracts the time of day from the timestamp to get the millisecond of the day's start;
        // int products stay below 86,400,000, so nothing overflows.
        return timestamp - (0L
                + timeFields.hour * MILLIS_PER_HOUR
                + timeFields.minute * MILLIS_PER_MINUTE
                + timeFields.second * MILLIS_PER_SECOND
                + timeFields.millisecond
        );
    }

    /**
     * Example: 3,723,456 ms gives 3723456/3600000 = 1 hour, 123456/60000 = 2 minutes, 3456/1000 =
     * 3 seconds and 456 ms.
     */
    public final void setTimeOfDay(TimeFields timeFields, int timeOfDay) {
        timeFields.hour = timeOfDay / (MILLIS_PER_HOUR);
        timeFields.minute = (timeOfDay % (MILLIS_PER_HOUR)) / (MILLIS_PER_MINUTE);
        timeFields.second = (timeOfDay % (MILLIS_PER_MINUTE)) / (MILLIS_PER_SECOND);
        timeFields.millisecond = timeOfDay % MILLIS_PER_SECOND;
    }

    public final void fillTimeFields(TimeFields timeFields, long timestamp) {
        if (calendar == null) {
            // Created lazily on first use with the default time zone and locale, then reused for
            // every later call.
            calendar = Calendar.getInstance();
        }

        calendar.setTimeInMillis(timestamp);
        timeFields.year = calendar.get(Calendar.YEAR);
        timeFields.month = calendar.get(Calendar.MONTH) + 1;
        timeFields.day = calendar.get(Calendar.DATE);
        timeFields.hour = calendar.get(Calendar.HOUR_OF_DAY);
        timeFields.minute = calendar.get(Calendar.MINUTE);
        timeFields.second = calendar.get(Calendar.SECOND);
        timeFields.millisecond = calendar.get(Calendar.MILLISECOND);
    }

    public TimeFields getTimeFields(long timestamp) {
        if (isWithinCurrentDay(timestamp)) {
            // The offset is below one day here, so the int cast cannot overflow; year, month and
            // day keep the values from the last Calendar fill.
            setTimeOfDay(timeFields, (int) (timestamp - dayStartMillis));
        } else {
            updateDayStart(timestamp);
        }

        return timeFields;
    }

    public TimeFields initTimeFields(long timestamp) {
        timeFields = new TimeFields();
        updateDayStart(timestamp);
        return timeFields;
    }

    public final void updateDayStart(long timestamp) {
        fillTimeFields(timeFields, timestamp);
        dayStartMillis = getDayStartMillis(timeFields, timestamp);
    }

    public final boolean isWithinCurrentDay(long timestamp) {
        // A timestamp before the cached day start also counts as outside the day and forces a
        // Calendar refill.
        if (timestamp < dayStartMillis) {
            return false;
        } else {
            return timestamp - dayStartMillis < MILLIS_PER_DAY;
        }
    }

    public static class TimeFields {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;
    }
}
