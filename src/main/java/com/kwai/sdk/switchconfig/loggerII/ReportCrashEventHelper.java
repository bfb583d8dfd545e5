package com.kwai.sdk.switchconfig.loggerII;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The switches in force before a crash: each switch read is kept (its state, in its own store),
 * and after a crash (ReportHelper.reportCrashEventLog) they go to the host's log as one
 * KSWITCH_CONFIG_CRASH event and are cleared. Switches last affected more than seven days ago
 * are dropped (clearExpiredCrashEventLog).
 */
public class ReportCrashEventHelper {
    private static final String EVENT_KEY = "KSWITCH_CONFIG_CRASH";
    private static final long AFFECT_KEEP_MS = TimeUnit.DAYS.toMillis(7);

    private final SharedPreferences mEventPreferences;
    private final SharedPreferences mAffectPreferences;
    private final String mDebugFlag;
    private final LogReporter mLogReporter;

    public ReportCrashEventHelper(@NonNull Context context, @NonNull SharedPreferenceProvider spProvider,
            @NonNull String debugFlag, LogReporter logReporter) {
        mEventPreferences = spProvider.obtain(context, "kswitch_crash_event_" + debugFlag, Context.MODE_PRIVATE);
        mAffectPreferences = spProvider.obtain(context, "kswitch_crash_affect_" + debugFlag, Context.MODE_PRIVATE);
        mDebugFlag = debugFlag;
        mLogReporter = logReporter;
    }

    public void recordSwitchToCrashEvent(@NonNull String switchKey, @Nullable SwitchConfig switchConfig) {
        if (switchConfig == null) {
            return;
        }
        String state = switchConfig.toString();
        if (!state.equals(mEventPreferences.getString(switchKey, null))) {
            mEventPreferences.edit().putString(switchKey, state).apply();
        }
    }

    public void record7DaysAffectSwitchKeys(String switchKey) {
        mAffectPreferences.edit().putLong(switchKey, System.currentTimeMillis()).apply();
    }

    public void reportCrashEventLog() {
        Map<String, ?> records = mEventPreferences.getAll();
        if (records.isEmpty() || mLogReporter == null) {
            return;
        }
        JsonObject switches = new JsonObject();
        for (Map.Entry<String, ?> record : records.entrySet()) {
            try {
                switches.add(record.getKey(), JsonParser.parseString(String.valueOf(record.getValue())));
            } catch (Exception e) {
                SwitchLogManager.get().log().e(SwitchLogManager.TAG, "crash event of " + record.getKey() + ": " + e.getMessage());
            }
        }
        JsonObject event = new JsonObject();
        event.addProperty("source", mDebugFlag);
        event.add("switches", switches);
        mLogReporter.reportEvent(EVENT_KEY, event.toString());
    }

    public void clearCrashEventLog() {
        mEventPreferences.edit().clear().apply();
    }

    public void clearExpiredCrashEventLog() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor affectEditor = mAffectPreferences.edit();
        SharedPreferences.Editor eventEditor = mEventPreferences.edit();
        for (Map.Entry<String, ?> affect : mAffectPreferences.getAll().entrySet()) {
            Object time = affect.getValue();
            if (!(time instanceof Long) || now - (Long) time > AFFECT_KEEP_MS) {
                affectEditor.remove(affect.getKey());
                eventEditor.remove(affect.getKey());
            }
        }
        affectEditor.apply();
        eventEditor.apply();
    }
}
