package com.kwai.sdk.switchconfig.loggerII;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A source's report helper while its reporting is deferred (ISwitchInitConfig.enableULEReportOpt):
 * it keeps the valid and affect events of the switches read until
 * SwitchConfigManager.initReportHelper hands them to the source's ReportHelper, and reports
 * nothing itself.
 */
public class ReportCacheHelper implements IReportHelper {
    private final String mSource;
    private final Map<String, ReportEvent> mEventCacheMap = new ConcurrentHashMap<>();

    public ReportCacheHelper(String source) {
        mSource = source;
    }

    @Override
    public void reportValidEvent(String validKey, @Nullable SwitchConfig validSwitch) {
        if (validKey != null && validSwitch != null) {
            mEventCacheMap.put(validPreferenceKey(validKey),
                    new ReportEvent(mSource, validKey, validSwitch, "KSWITCH_CONFIG_VALID"));
        }
    }

    @Override
    public void reportAffectEvent(String affectKey, @Nullable SwitchConfig affectSwitch) {
        if (affectKey != null && affectSwitch != null) {
            mEventCacheMap.put(affectPreferenceKey(affectKey),
                    new ReportEvent(mSource, affectKey, affectSwitch, "KSWITCH_CONFIG_AFFECT"));
        }
    }

    @Nullable
    @Override
    public Map<String, ReportEvent> getAffectEventCacheMap() {
        return new ConcurrentHashMap<>(mEventCacheMap);
    }

    @Override
    public void clearReportEventList() {
        mEventCacheMap.clear();
    }

    @Override
    public boolean shouldReportHoldEvent() {
        return false;
    }

    @Override
    public void onUserChanged() {
    }

    @Override
    public void reportValidEvents(Map<String, SwitchConfig> switchMap) {
    }

    @Override
    public void reportUpdateEvents(Map<String, SwitchConfig> switchMap, String storageName) {
    }

    @Override
    public void updateReportInfoFromHeartBeat(JsonObject reportInfo) {
    }

    @Override
    public void startNormalReport(Consumer<? super Long> holdEventConsumer, Consumer<? super Long> changeEventConsumer) {
    }

    @Override
    public void stopHoldNormalLog() {
    }

    @Override
    public void changeReportEvents() {
    }

    @Override
    public void changeReportImpl() {
    }

    @Override
    public void initSwitchCrashEvent(@NonNull Context context, @NonNull SharedPreferenceProvider spProvider, @NonNull String debugFlag) {
    }

    @Override
    public void reportCrashEventLog(Context context, SharedPreferenceProvider sharedPreferenceProvider, @NonNull String sourceName) {
    }

    @Override
    public void recordSwitchToCrashEvent(@NonNull String switchKey, @Nullable SwitchConfig switchConfig) {
    }

    @Override
    public void clearExpiredReportCrashEventLog() {
    }

    @Override
    public void holdReportImpl(Map<String, SwitchConfig> switchMap) {
    }
}
