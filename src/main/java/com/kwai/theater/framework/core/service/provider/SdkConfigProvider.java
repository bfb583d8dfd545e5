/*
 * Read-only configuration interface made of feature switches, numeric thresholds, host validation,
 * server-side identifiers, the user agent, a package list and a raw config string with its
 * version.
 */
package com.kwai.theater.framework.core.service.provider;

import android.content.Context;

import java.util.List;

public interface SdkConfigProvider {
    int bannerShowStrategy();

    boolean checkHostValid(String host);

    boolean enableAdTrackLog();

    boolean enableGetProcessTimeByStat();

    boolean enableLoggerConfigGrayAbility();

    boolean enablePerfOpt();

    String getAppId();

    /**
     * Unlike most members, this one takes a Context, so callers must have one at hand when they
     * ask for the cache type.
     */
    int getBatchReportCacheType(Context context);

    boolean getBiddingLogSwitchIsOpen();

    int getGoodIdcThreshold();

    int getKvMode();

    boolean getKwaiAppVersionSwitch();

    List<String> getPkgNameList();

    String getServerImei();

    String getServerOaid();

    String getSticConfigResopnString();

    /**
     * Returns a boxed Long, so unboxing a null result into a primitive long would throw
     * NullPointerException.
     */
    Long getSticConfigResopnVersion();

    String getTrackBlackUrlConfig();

    String getUserAgent();

    boolean isAdCacheOptEnable();

    boolean isAppMonitorSwitch();

    boolean isBaseStationDetectEnable();

    boolean isBatchReportSkipJSONParseEnable();

    /**
     * Queried by info type, so each kind of device info can be switched off on its own.
     */
    boolean isDeviceInfoDisable(long infoType);

    boolean isEnvironmentDetectEnable();

    boolean isIpDirectEnable();

    boolean isIpPreferEnable();

    boolean isNetworkMonitorOpen();

    boolean isOOMDataBaseOptEnable();

    boolean isPageLaunchMonitorEnable();

    boolean isSensorEventDetectEnable2();

    boolean isSig4OptimizeEnable();

    boolean isSig4OriginInputEnable();

    boolean isSimCardDetectEnable();

    boolean isTheaterCrashMonitorDisable();

    boolean isThreadOptEnable();

    boolean isUseTKAdBrowse();
}
