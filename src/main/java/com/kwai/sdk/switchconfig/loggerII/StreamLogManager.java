/*
 * Turns switch events into log records and passes each one to the current IStreamLog, which is a
 * DefaultStreamLogImpl until updateLog replaces it. Get events are throttled to one per key every
 * 5000 ms. Valid events can be logged one at a time or batched into numbered merged records. The
 * scene-log switches and the directory path are read from the same IStreamLog, so replacing it
 * changes them as well.
 */
package com.kwai.sdk.switchconfig.loggerII;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonPrimitive;
import com.kwai.sdk.switchconfig.EmptyUtil;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.loggerII.log.DefaultStreamLogImpl;
import com.kwai.sdk.switchconfig.loggerII.log.IStreamLog;
import com.kwai.sdk.switchconfig.loggerII.log.SwitchMergeVLog;
import com.kwai.sdk.switchconfig.loggerII.log.SwitchNormalLog;
import com.kwai.sdk.switchconfig.loggerII.log.SwitchStreamLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamLogManager {

    /**
     * Last logged time for get events on keys that have no config; keys with a config keep this
     * timestamp on the config instead.
     */
    private Map<String, Long> mLogGetFrequencyControlMap;
    private IStreamLog mStreamLog;

    public StreamLogManager() {
        mLogGetFrequencyControlMap = new ConcurrentHashMap<>();
        // default use this, can use setStreamLog update
        mStreamLog = new DefaultStreamLogImpl();
    }

    public <T> void logGet(@NonNull String key, @Nullable SwitchConfig config, @Nullable T value) {
        if (isTriggerFrequencyControl(key, config)) {
            return;
        }
        SwitchStreamLog log = SwitchStreamLog.createGetLog(key, config, value);
        mStreamLog.log(log);
    }

    public void logValidWithNull(@NonNull String key, @NonNull String hitExperiment) {
        logValid(key, hitExperiment, null);
    }

    public void logValid(@NonNull String key, @NonNull String hitExperiment,
                         @Nullable SwitchConfig config) {
        SwitchStreamLog log = SwitchStreamLog.createValidLog(key, hitExperiment, config);
        mStreamLog.log(log);
    }

    /**
     * count starts at 1 and is one higher than the number of entries buffered, so a chunk is
     * flushed at 499 entries; 1000 entries give records 1 and 2 with 499 each and record 3 with 2,
     * and every entry ends with "|".
     */
    public void logValidMerge(long syncTimestamp, List<SwitchStreamLog> validMergeList) {
        if (EmptyUtil.isEmpty(validMergeList)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // number of merged logs already emitted
        int index = 0;
        int count = 1;
        for (SwitchStreamLog streamLog : validMergeList) {
            if (count == 500) {
                index++;
                SwitchMergeVLog newLog = SwitchMergeVLog.newLog(syncTimestamp, index, sb.toString());
                mStreamLog.log(newLog);
                sb = new StringBuilder();
                count = 1;
            }
            ++count;
            sb.append(streamLog.toString()).append("|");
        }
        if (sb.length() > 0) {
            SwitchMergeVLog shortLog = SwitchMergeVLog.newLog(syncTimestamp, index + 1, sb.toString());
            mStreamLog.log(shortLog);
        }
    }

    /**
     * Only Number, Boolean and boolean/number JsonPrimitive values are translated, others return null
     */
    public static <T> String translateValueToLog(T value) {
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof JsonPrimitive) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) value;
            if (jsonPrimitive.isBoolean() || jsonPrimitive.isNumber()) {
                return value.toString();
            }
        }
        return null;
    }

    /**
     * Swich exc Log, use with if
     */
    public void e(@Nullable String tagName, @Nullable String msg, @Nullable String... params) {
        SwitchNormalLog log = SwitchNormalLog.createELog(tagName, msg, params);
        mStreamLog.log(log);
    }

    /**
     * 信息日志
     */
    public void i(@Nullable String tagName, @Nullable String msg, @Nullable String... params) {
        SwitchNormalLog log = SwitchNormalLog.createILog(tagName, msg, params);
        mStreamLog.log(log);
    }

    /**
     * Returns true to suppress logging when the last recorded time is 5000 ms or less ago. A
     * missing time counts as 0, so the first call is always logged. Suppressed calls do not move
     * the timestamp: after a log at t=0, calls at 3000 and 5000 are dropped and a call at 5001 is
     * logged. When a config is given, its timestamp replaces the map entry and that entry is
     * removed.
     */
    private boolean isTriggerFrequencyControl(@NonNull String key, @Nullable SwitchConfig config) {
        Long lastTime = mLogGetFrequencyControlMap.get(key);
        if (config != null) {
            lastTime = config.getLoggerGetTimestamp();
        }
        lastTime = (lastTime == null ? 0L : lastTime);
        boolean trigger = ((System.currentTimeMillis() - lastTime) <= 5000);
        if (!trigger) {
            if (config != null) {
                mLogGetFrequencyControlMap.remove(key);
                config.setLoggerGetTimestamp(System.currentTimeMillis());
            } else {
                mLogGetFrequencyControlMap.put(key, System.currentTimeMillis());
            }
        }
        return trigger;
    }

    /**
     * A null argument is ignored, so the previous sink stays in place.
     */
    public void updateLog(IStreamLog log) {
        if (log != null) {
            mStreamLog = log;
        }
    }

    /**
     * 获取场景日志开关是否打开
     */
    public boolean enableSwitchSceneSpLog() {
        return mStreamLog.enableSwitchSceneSpLog();
    }

    /**
     * 获取场景日志开关是否打开
     */
    public boolean enableSwitchSceneMemoryLog() {
        return mStreamLog.enableSwitchSceneMemoryLog();
    }

    /**
     * 当前log实现自定义的场景日志目录
     */
    public String getSceneLogDirPath() {
        return mStreamLog.getSceneLogDirPath();
    }
}
