/*
 * Tracks per-code show counts for the current day and reports when a code has reached the
 * configured daily limit. Counts are kept in the "fsswiper_freq" preferences as one JSON object
 * per code, keyed by the device's yyyyMMdd date, so a new day starts at zero with no reset step.
 * Read failures count as under the limit and write failures are ignored.
 */
package com.lorradex.ratelimit;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.sdk.core.SdkConfig2;
import com.sdk.store.PrefsStore;
import com.sdk.prefs.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DailyCapTracker {

    public static boolean isOverDailyLimit(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        try {
            Prefs prefs;
            prefs = PrefsStore.getPrefs("fsswiper_freq");
            String freqJson = prefs.get(code, "");

            if (TextUtils.isEmpty(freqJson)) {
                return false;
            }

            int dailyLimit = SdkConfig2.getInstance().getSwiperDailyLimit();
            // A limit of zero or below disables the cap for every code.
            if (dailyLimit <= 0) {
                return false;
            }

            JSONObject freqObj = new JSONObject(freqJson);
            // A stored count of 3 under today's key with limit 3 gives true; counts under other
            // dates are never read.
            int countToday = freqObj.optInt(todayKey(), 0);
            if (countToday >= dailyLimit) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static void recordShow(String code) {
        incrementCount(code);
    }

    private static void incrementCount(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        Prefs prefs;
        prefs = PrefsStore.getPrefs("fsswiper_freq");
        try {
            String freqJson = prefs.get(code, "");
            JSONObject freqObj = TextUtils.isEmpty(
                freqJson) ? new JSONObject() : new JSONObject(freqJson);
            String key = todayKey();
            int countToday = freqObj.optInt(key, 0);
            // A fresh object holding only today's key is written back, so counts from earlier days
            // are dropped rather than kept.
            JSONObject updated = new JSONObject();
            updated.put(key, countToday + 1);
            prefs.put(code, updated.toString());
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String todayKey() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(System.currentTimeMillis());
            return formatter.format(date);
        } catch (Exception e) {
            return null;
        }
    }
}
