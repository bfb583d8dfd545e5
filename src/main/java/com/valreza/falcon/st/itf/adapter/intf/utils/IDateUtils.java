/*
 * Sets the contract for date and time helpers. They format and parse dates with pattern strings,
 * split timestamps into calendar fields, compare days and build display text such as chat, order
 * and coupon times. The pattern constants follow java.text.SimpleDateFormat letters and are meant
 * for the methods that take a format argument. The duration constants count seconds. The methods
 * do not all use the same input unit: some parameters are milliseconds and others, according to
 * their comments, are ten-digit second values. Callers must pass the unit each method expects.
 */
package com.valreza.falcon.st.itf.adapter.intf.utils;

import android.content.Context;

import java.util.Date;

public interface IDateUtils {
    String FORMAT_DATE = "yyyy-MM-dd";
    String FORMAT_DATE1_TIME = "yyyy/MM/dd HH:mm";
    /**
     * "yy" keeps only the last two digits of the year, so text parsed with this pattern must be
     * read as a two-digit year.
     */
    String FORMAT_DATE_SHORT = "yy-MM-dd";
    String FORMAT_TIME = "HH:mm";
    String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    /**
     * "hh" is the 12-hour clock (1–12) and this pattern has no AM/PM marker, so morning and
     * evening times print alike. Two spaces separate the day from the hour.
     * FORMAT_MONTH_DAY_TIME_24 uses "HH" (0–23) instead.
     */
    String FORMAT_MONTH_DAY_TIME = "MM月dd日  hh:mm";
    String FORMAT_MONTH_DAY_TIME_24 = "MM-dd HH:mm";
    String FORMAT_MONTH_DAY = "MM月dd日";
    String FORMAT_MONTH_DAY_NORMAL = "MM-dd";
    String FORMAT_MONTH_DAY_NORMAL2 = "MM.dd";
    String FORMAT_YEAR = "yyyy";
    String FORMAT_DATE_TIME_SECOND = "yyyy/MM/dd HH:mm:ss";
    String FORMAT_DATE_2 = "yyyy.MM.dd";
    /**
     * Fixed durations in seconds. An hour is 60 × 60 = 3600, a day is 24 × 3600 = 86400 and a week
     * is 7 × 86400 = 604800.
     */
    int MINUTE = 60;
    int HOUR = 3600;
    int DAY = 86400;
    int WEEK = 604800;
    /**
     * A month is fixed at 30 days (30 × 86400 = 2592000) and a year at 365 days (365 × 86400 =
     * 31536000). Calendar month lengths and leap years are not taken into account, so these values
     * only approximate real calendar spans.
     */
    int MONTH = 2592000;
    int YEAR = 31536000;

    String getCurrentTime(String format);

    String formatDate(long millis);

    int getSecond(long millis);

    int getMinute(long millis);

    int getHour(long millis);

    int getDay(long millis);

    int getMonth(long millis);

    int getYear(long millis);

    String getTime(long date);

    //十位数秒数转00:00时间格式,时间格式无秒数
    String getHourAndMin(long miao);

    //十位数秒数转00:00时间格式，时间格式有秒数
    String get12HourTime(long miao);

    //获取订单时间格式
    String getOrderTime(long mills);

    //是否是10位，秒数
    boolean isMills(long mills);

    /**
     * The format argument is expected to be a pattern like the constants above. stringToDate and
     * dateToString are meant to be called with the same pattern, so that a value survives being
     * parsed and then formatted again.
     */
    Date stringToDate(String date, String format);

    String dateToString(Date date, String format);

    long stringToLong(String date, String format);

    //返回long类型的秒数
    long dateToLong(Date date);

    String[] getDifference(long start, long end);

    int[] getDifferenceInt(long start, long end);

    String[] getSpikeTime(long seconds, long separateTime);

    /**
     * @param milliseconds 需要转换的时间戳
     * @param format       需要转换的时间格式
     */
    String longToString(long milliseconds, String format);

    /**
     * 将时间戳（毫秒）转换成指定时间格式
     */
    String longToString(long timeMills);

    long getMills(long time);

    String getChatTime(long time);

    /**
     * @param timestamp 时间戳
     * @return displayTime 时间串
     */
    String getDescriptionTimeFromTimestamp(long timestamp);

    /**
     * @param timestamp     时间戳
     * @param currentMillis 传入当前毫秒数
     * @return displayTime 时间串
     */
    String getDescriptionTimeFromTimestamp(long timestamp, long currentMillis);

    long getZeroClockTime(long time);

    /**
     * 返回真正的秒数， 类似millis/1000
     */
    long getSeconds(long mills);

    boolean isToday(long mills);

    String getCouponTime(long time);

    boolean is24HourFormat(Context context);

    boolean is24HourFormat();

    /**
     * @param context      context
     * @param milliseconds 时间戳
     */
    String getOrderCardTimeFromTimestamp(Context context, long milliseconds);

    /**
     * @param is24Hour     是否24小时制
     * @param milliseconds 时间戳
     */
    String getOrderCardTimeFromTimestamp(boolean is24Hour, long milliseconds);

    /**
     * 返回时间戳与现在的日期跨度
     *
     * @param oldTime 时间戳
     * @param nt      现在时间
     */
    int differentDaysByMillisecond(long oldTime, long nt);

    /**
     * 判断时间戳是不是同一天
     *
     * @param timestamp 时间戳
     * @param nt        现在时间
     */
    boolean isSameDay(long timestamp, long nt);

    boolean isSameDay(Date date1, Date date2);

    String getTimeFromTimestampShort(Context context, long timestamp);

    /**
     * 足迹的时间逻辑独立处理
     */
    String footprintLongToString(long mills, String format);

    /**
     * 判断时间戳是不是同一天
     *
     * @param startDateTime  开始时间戳
     * @param endDateTime    结束时间戳
     */
    boolean isSameDay2(long startDateTime, long endDateTime);
}
