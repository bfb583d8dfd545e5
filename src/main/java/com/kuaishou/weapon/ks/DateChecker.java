/*
 * Holds a Context and offers a static test of whether a timestamp falls on today's date in the
 * default time zone; onStatus does nothing.
 */
package com.kuaishou.weapon.ks;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DateChecker {

    public Context context;

    public DateChecker(Context context) {
        this.context = context;
    }

    public void onStatus(int status) {

    }

    /**
     * Compares year and day of year of ts against now; 23:59 and 00:01 on consecutive days differ
     * in DAY_OF_YEAR and give false, and any exception also gives false.
     */
    public static boolean isSameDay(long ts) {
        try {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(new Date(System.currentTimeMillis()));
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(new Date(ts));
            if (cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
                return cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) == 0;
            }
        } catch (Throwable e) {
        }
        return false;
    }

}
