package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.json.holder.FrequencyInfoHolder;
import com.kwai.theater.utility.DateUtils;

import org.json.JSONObject;

/**
 * Counts how often something happened today (a splash ad shown, a cold launch, a float view
 * turned), kept per key in SharedPreferences as a {@link FrequencyInfo}. The count starts again at
 * zero on the first read or increase of a new day.
 */
public class FrequencyHelper {
    private static final String FILE_NAME = "th_sp_frequency";
    private static final FrequencyInfoHolder HOLDER = new FrequencyInfoHolder();

    private final String mKey;

    public FrequencyHelper(String key) {
        mKey = key;
    }

    /** How many times it happened today. */
    public int getDailyShowCount(Context context) {
        return readToday(context).currentDailyCount;
    }

    /** Counts one more time today. */
    public void increaseDailyShowCount(Context context) {
        FrequencyInfo info = readToday(context);
        info.currentDailyCount++;
        info.lastShowTimestamp = System.currentTimeMillis();
        KvUtils.putString(context, FILE_NAME, mKey, HOLDER.toJson(info).toString());
    }

    private FrequencyInfo readToday(Context context) {
        FrequencyInfo info = new FrequencyInfo();
        String json = KvUtils.getString(context, FILE_NAME, mKey, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                HOLDER.parseJson(info, new JSONObject(json));
            } catch (Exception e) {
                info = new FrequencyInfo();
            }
        }
        if (info.lastShowTimestamp == 0 || !DateUtils.isSameDay(info.lastShowTimestamp)) {
            info.currentDailyCount = 0;
        }
        return info;
    }

    /** The stored record: today's count and when it last grew. */
    public static class FrequencyInfo extends BaseJsonParse {
        public int currentDailyCount;
        public long lastShowTimestamp;
    }
}
