/*
 * Read-only contract for the settings a live player is built from: timeouts, decode and cache
 * choices, network flags, stream hosts and QoS config. PlayerDefaults supplies static fallbacks
 * under the same names and return types.
 */
package com.kwai.video.waynelive.mediaplayer;

import androidx.annotation.Nullable;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.KwaiSwitchProvider;
import com.kwai.video.waynelive.qosmoniter.QosConfig;

public interface PlayerOptions {

    /**
     * 是否自动播放
     */
    boolean isAutoPlay();

    int getAudioCodecType();

    int getConnectTimeout();

    /**
     * An implementation that falls back to PlayerDefaults returns null here, so callers should
     * handle null, as also for getSessionId, getCacheDir and getQosMonitor.
     */
    String getServerHost();

    int getPrepareTimeout();

    boolean isUseFastOpen();

    boolean isHttpDnsEnabled();

    boolean isSoftDecodeForced();

    boolean isPreloadEnabled();

    int getReadTimeout();

    String getSessionId();

    int getProbeTimeout();

    int getDecodeFlag();

    /**
     * 异步准备
     */
    boolean isAsyncPrepare();

    int getPlayerFlag();

    int getStallTimeout();

    /**
     * 是否打开native日志
     */
    boolean isNativeLogEnabled();

    int getRetryInterval();

    String getExtraInfoString();

    /**
     * 是否开启跳帧
     */
    boolean isFrameDropEnabled();

    boolean isHwDecodeEnabled();

    boolean isSurfaceReuse();

    boolean isLowLatencyEnabled();

    boolean isAbrEnabled();

    /**
     * PlayerDefaults returns -1 for this, getMaxRetryCount, getVideoWidth and getVideoHeight, so
     * implementations may yield negatives.
     */
    int getMaxFrameCount();

    /**
     * CDN Host
     */
    @Nullable
    String getCdnHost();

    boolean isDebugEnabled();

    int getMaxRetryCount();

    int getHwDecodeMode();

    /**
     * Float, while getCacheSize is an int; PlayerDefaults gives 5.0f and 5 respectively.
     */
    float getMaxCacheSize();

    double getStartPosition();

    /**
     * 默认空实现
     */
    KwaiSwitchProvider getSwitchProvider();

    int getCacheSize();

    int getMaxBufferMs();

    boolean isSeekOptimized();

    String getCacheDir();

    int getVideoWidth();

    /**
     * 是否是测试渠道
     */
    boolean isTestChannel();

    /**
     * 缓冲策略
     */
    KwaiPlayerConfig.EnumBufferStrategy getBufferStrategy();

    boolean isCacheEnabled();

    int getVideoHeight();

    int getNetworkType();

    QosConfig getQosMonitor();

    boolean isPrivacyMode();

    String getCodecName();

    /**
     * Long like getOpenTimeout, whereas getConnectTimeout, getReadTimeout and the other timeouts
     * are int.
     */
    long getTimeoutMs();

    int getCacheMode();

    int getDecodeMode();

    boolean isNetworkMonitorEnabled();

    boolean isEncryptEnabled();

    boolean isLoopEnabled();

    int getProbeLimit();

    /**
     * 是否采用https协议
     */
    boolean isHttpsEnabled();

    int getBufferLimit();

    long getOpenTimeout();
}
