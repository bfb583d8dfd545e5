/*
 * Derives ages, yyyy-MM-dd strings and zodiac sign names from birth timestamps or month/day pairs,
 * as static helpers on the device's default calendar. The two age methods take different inputs
 * (milliseconds versus a decimal string of seconds). They also compare dates differently: one by
 * month and day, the other by day of year. Formatting shares one SimpleDateFormat, locked around
 * each use because that class is not thread-safe. Sign lookup packs month and day into one decimal
 * number and checks it against fixed ranges, returning names from a string array resource by
 * index.
 */
package com.velbeno.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velbeno.utility.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 提供和 生日/年龄/星座/等相关的算法
 */

public class BirthUtil {

    /**
     * Every use below synchronizes on this instance, since SimpleDateFormat keeps mutable parsing
     * state; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static final SimpleDateFormat BIRTH_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * 根据生日时间戳获取年龄
     *
     * @param birthTimeMillis 生日时间戳（ms）
     * @return 年龄
     */
    public static int getAge(long birthTimeMillis) {
        Date date = new Date(birthTimeMillis);
        Calendar cal = Calendar.getInstance();
        // Birth times later than now give 0 instead of a negative age.
        if (cal.getTime().before(date)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused, so today's fields must be read before it is moved to the
        // birth date.
        cal.setTime(date);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);


        int age = yearNow - yearBirth;
        // Subtracts one when the birth month is still ahead, or it is the same month and the day
        // is not reached. Example: today 3/10, born 3/15 twenty-four years earlier gives 24, then
        // 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age -= 1;
                }
            } else {
                age -= 1;
            }
        }

        return age;
    }

    /**
     * 根据生日时间戳获取年龄
     *
     * @param birthStamp 生日时间戳（s）
     * @return 年龄
     */
    public static int getAgeByBirth(String birthStamp) {
        int age = 0;
        // isDigitsOnly also rejects a leading minus sign, so negative stamps return 0 as well.
        if (android.text.TextUtils.isEmpty(birthStamp) || !android.text.TextUtils.isDigitsOnly(birthStamp)) {
            return age;
        }
        // Seconds become milliseconds here. A digit string too large for a long makes Long.valueOf
        // throw before the try block, so that exception reaches the caller.
        long time = Long.valueOf(birthStamp) * 1000L;
        Date birthday = new Date(time);
        try {
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());

            Calendar birthDay = Calendar.getInstance();
            birthDay.setTime(birthday);

            if (birthDay.after(today)) { //传入的时间在当前日期的后面，返回0
                return age;
            }

            // Starts from the plain year difference and subtracts one when today's day-of-year is
            // before the birth day-of-year. Day-of-year also shifts by one across leap years.
            age = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            int birthDayDayOfYear = birthDay.get(Calendar.DAY_OF_YEAR);
            if (todayDayOfYear < birthDayDayOfYear) { //今年生日未到
                age--;
            }
        } catch (Exception ignored) {//异常后返回当前结果
        }
        return age;
    }

    /**
     * 根据时间戳获取生日
     *
     * @param timestamp 时间戳 ms
     * @return 生日
     */
    public static String getBirthDay(long timestamp) {
        // Held only for the format call, so concurrent callers cannot interleave on the shared
        // formatter.
        synchronized (BIRTH_FORMAT) {
            return BIRTH_FORMAT.format(new Date(timestamp));
        }
    }

    /**
     * 根据时间戳获取星座
     *
     * @param context   context
     * @param timestamp 时间戳 ms
     * @return 星座
     */
    public static String getConstellation(@NonNull Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.MONTH is zero-based, hence the +1 to match the 1 to 12 month parameter.
        return getConstellation(context, (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 根据日期获取生日
     *
     * @param date 日期
     * @return 生日
     */
    public static String getBirthDay(Date date) {
        synchronized (BIRTH_FORMAT) {
            return BIRTH_FORMAT.format(date);
        }
    }

    /**
     * 根据月、日获取星座
     *
     * @param context context
     * @param month   月 （1~12）
     * @param day     日
     * @return 星座
     */
    public static String getConstellation(
            @NonNull Context context, int month, int day) {
        Double dayWrapper;
        String cons = "";
        // The array order must match the indices below: index 0 for the range starting at 3.21, up
        // to index 11.
        String[] constellations = context.getResources().getStringArray(R.array.constellations);

        if (constellations == null || constellations.length <= 0) {
            return cons;
        }

        // The day is zero-padded so that month 4, day 5 becomes 4.05 and lands in 3.21 to 4.19
        // (index 0). Without the padding it would read 4.5 and match index 1.
        dayWrapper = Double.parseDouble(new StringBuilder().append(month).append(".")
                .append(day > 9 ? day : "0" + day).toString());
        if (3.21 <= dayWrapper && 4.19 >= dayWrapper) {
            cons = constellations[0];//"白羊座";
        } else if (4.20 <= dayWrapper && 5.20 >= dayWrapper) {
            cons = constellations[1];//"金牛座";
        } else if (5.21 <= dayWrapper && 6.21 >= dayWrapper) {
            cons = constellations[2];//"双子座";
        } else if (6.22 <= dayWrapper && 7.22 >= dayWrapper) {
            cons = constellations[3];//"巨蟹座";
        } else if (7.23 <= dayWrapper && 8.22 >= dayWrapper) {
            cons = constellations[4];//"狮子座";
        } else if (8.23 <= dayWrapper && 9.22 >= dayWrapper) {
            cons = constellations[5];//"处女座";
        } else if (9.23 <= dayWrapper && 10.23 >= dayWrapper) {
            cons = constellations[6];//"天秤座";
        } else if (10.24 <= dayWrapper && 11.22 >= dayWrapper) {
            cons = constellations[7];//"天蝎座";
        } else if (11.23 <= dayWrapper && 12.21 >= dayWrapper) {
            cons = constellations[8];//"射手座";
        } else if (12.22 <= dayWrapper && 12.31 >= dayWrapper) {
            // The encoding runs from 1.01 to 12.31, so the sign spanning the year end needs two
            // ranges sharing index 9.
            cons = constellations[9];//"魔蝎座";
        } else if (1.01 <= dayWrapper && 1.19 >= dayWrapper) {
            cons = constellations[9];//"魔羯座";
        } else if (1.20 <= dayWrapper && 2.18 >= dayWrapper) {
            cons = constellations[10];//"水瓶座";
        } else if (2.19 <= dayWrapper && 3.20 >= dayWrapper) {
            cons = constellations[11];//"双鱼座";
        } else {
            // Inputs outside every range, such as month 0 or 13, fall back to index 2.
            cons = constellations[2];//双子座
        }
        return cons;
    }
}
