package com.kwai.sdk.switchconfig.loggerII;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * A source's switch events (valid, affect, update, hold, crash): ReportHelper reports them;
 * ReportCacheHelper keeps them until the source's ReportHelper is made.
 */
public interface IReportHelper {
    void onUserChanged();

    void reportValidEvents(Map<String, SwitchConfig> switchMap);

    void reportUpdateEvents(Map<String, SwitchConfig> switchMap, String storageName);

    void reportValidEvent(String validKey, @Nullable SwitchConfig validSwitch);

    void reportAffectEvent(String affectKey, @Nullable SwitchConfig affectSwitch);

    boolean shouldReportHoldEvent();

    void updateReportInfoFromHeartBeat(JsonObject reportInfo);

    void startNormalReport(Consumer<? super Long> holdEventConsumer, Consumer<? super Long> changeEventConsumer);

    void stopHoldNormalLog();

    void changeReportEvents();

    void changeReportImpl();

    void initSwitchCrashEvent(@NonNull Context context, @NonNull SharedPreferenceProvider spProvider, @NonNull String debugFlag);

    void reportCrashEventLog(Context context, SharedPreferenceProvider sharedPreferenceProvider, @NonNull String sourceName);

    void recordSwitchToCrashEvent(@NonNull String switchKey, @Nullable SwitchConfig switchConfig);

    @Nullable
    Map<String, ReportEvent> getAffectEventCacheMap();

    void clearReportEventList();

    void clearExpiredReportCrashEventLog();

    void holdReportImpl(Map<String, SwitchConfig> switchMap);

    default String affectPreferenceKey(String key) {
        return ReportKeys.affectKey(this, key);
    }

    default String validPreferenceKey(String key) {
        return ReportKeys.validKey(this, key);
    }
}
