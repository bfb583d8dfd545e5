package com.kwai.sdk.switchconfig;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.loggerII.LogReporter;
import com.kwai.sdk.switchconfig.loggerII.log.IStreamLog;
import com.kwai.sdk.switchconfig.scheduler.ISwitchTaskScheduler;

/**
 * What the host hands SwitchConfigManager.init: the app, the store provider, the user, the
 * device's sampling hash, the event reporter and the options.
 */
public interface ISwitchInitConfig {
    Context getContext();

    SharedPreferenceProvider getSharedPreferenceProvider();

    String getUid();

    double getDidCityHash();

    LogReporter getLogReporter();

    boolean isFirstInstall();

    boolean enableSwitchToStringOptFlag();

    boolean enableULEMmkvOpt();

    boolean enableULEReportOpt();

    boolean enableReportCrashEvent();

    @Nullable
    default IStreamLog getStreamLogImpl() {
        return SwitchInitConfigDefaults.getStreamLog(this);
    }

    @Nullable
    default ISwitchTaskScheduler getSwitchTaskScheduler() {
        return SwitchInitConfigDefaults.getTaskScheduler(this);
    }
}
