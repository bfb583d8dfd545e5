/*
 * Turns the clock into timestamp strings: decimal yyyyMMddHHmmss text in GMT+08 or the device
 * zone, and compact hex strings built from the device's local Calendar. getHexDateTime switches to
 * the six-digit half-year counter of getElapsedHex when ReaderConfig2 reports time mode 8. Each
 * method builds its own SimpleDateFormat or Calendar, so no formatter is shared between calls.
 */
package com.veltefen.idocr.reader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils2 {

    public static String getNowTimestamp() {
        // The fixed GMT+08 zone makes the text the same whatever zone the device is set to.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return simpleDateFormat.format(new Date());
    }

    public static long parseTimestamp(String timestamp) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // Reads text in the same format and zone as getNowTimestamp and returns epoch
        // milliseconds; text that does not match throws ParseException.
        return simpleDateFormat.parse(timestamp).getTime();
    }

    public static String formatTimeGmt8(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        long longValue = new Long(millis);
        return simpleDateFormat.format(new Date(longValue));
    }

    public static String formatTime(long millis) {
        // Uses the device's default zone, so the same millis can format differently from
        // formatTimeGmt8.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    public static String getHexDateTime() {
        // Time mode 8 returns the elapsed-seconds form instead of the calendar form.
        if (ReaderConfig2.getTimeMode() == 8) {
            return getElapsedHex();
        }
        Calendar instance = Calendar.getInstance();
        // Calendar field numbers 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH (zero-based, hence the
        // +1), DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        int hour = instance.get(11);
        int minute = instance.get(12);
        int second = instance.get(13);
        int millis = instance.get(14);
        // Year and month get no padding; month 1 to 12 is always a single hex digit, "1" to "c".
        String yearHex = Integer.toHexString(year);
        String monthHex = Integer.toHexString(month);
        EidLog.log("年：" + monthHex.length(), EidLog.logLevel);
        String dayHex = Integer.toHexString(day);
        if (dayHex.length() < 2) {
            dayHex = "0" + dayHex;
        }
        String hourHex = Integer.toHexString(hour);
        if (hourHex.length() < 2) {
            hourHex = "0" + hourHex;
        }
        String minuteHex = Integer.toHexString(minute);
        if (minuteHex.length() < 2) {
            minuteHex = "0" + minuteHex;
        }
        String secondHex = Integer.toHexString(second);
        if (secondHex.length() < 2) {
            secondHex = "0" + secondHex;
        }
        String millisHex = Integer.toHexString(millis);
        // Milliseconds are padded to four hex digits; the largest value, 999, is "3e7" before
        // padding.
        if (millisHex.length() == 1) {
            millisHex = "000" + millisHex;
        }
        if (millisHex.length() == 2) {
            millisHex = "00" + millisHex;
        }
        if (millisHex.length() == 3) {
            millisHex = "0" + millisHex;
        }
        // For example, month 3, day 5, 09:07:04 and 250 ms give "3", "05", "09", "07", "04" and
        // "00fa" after the year's hex digits.
        StringBuilder sb = new StringBuilder();
        sb.append(yearHex);
        sb.append(monthHex);
        sb.append(dayHex);
        sb.append(hourHex);
        sb.append(minuteHex);
        sb.append(secondHex);
        sb.append(millisHex);
        EidLog.log("getReqTime：" + sb.toString(), EidLog.logLevel);
        return sb.toString();
    }

    // Seconds since the start of the current half-year, as a 6-digit hex string
    public static String getElapsedHex() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        instance.get(11);
        instance.get(12);
        instance.get(13);
        instance.get(14);
        Calendar instance2 = Calendar.getInstance();
        int elapsedSeconds;
        // Months 1 to 6 count from midnight on January 1 and months 7 to 12 from midnight on July
        // 1, in the local zone.
        if (month < 7) {
            instance2.set(year, 0, 1, 0, 0, 0);
            // One extra day, 86400 seconds, is added except on the first day of the half; for
            // example, one day and ten seconds in gives 86410 + 86400 = 172810.
            elapsedSeconds = (int) ((((instance.getTimeInMillis() - instance2.getTimeInMillis()) / 1000) + 86400));
            if (month == 1 && day == 1) {
                elapsedSeconds = (int) ((instance.getTimeInMillis() - instance2.getTimeInMillis()) / 1000);
            }
        } else {
            instance2.set(year, 6, 1, 0, 0, 0);
            elapsedSeconds = (int) ((((instance.getTimeInMillis() - instance2.getTimeInMillis()) / 1000) + 86400));
            if (month == 7 && day == 1) {
                elapsedSeconds = (int) ((instance.getTimeInMillis() - instance2.getTimeInMillis()) / 1000);
            }
        }
        // A half-year of at most 184 days plus the extra day is under 16,000,000 seconds, which
        // fits in six hex digits; for example, 172810 becomes "02a30a".
        String hexString = Integer.toHexString(elapsedSeconds);
        int length = 6 - hexString.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("0");
        }
        sb.append(hexString);
        EidLog.log("getReqTime：" + sb.toString(), EidLog.logLevel);
        return sb.toString();
    }
}
