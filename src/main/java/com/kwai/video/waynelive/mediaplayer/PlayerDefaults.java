/*
 * Fixed fallback values for player settings, as static methods named after the PlayerOptions
 * getters with matching return types. Each method takes a PlayerOptions argument but never reads
 * it, so the result is the same constant whatever is passed, null included. String and object
 * defaults are mostly null, booleans mostly false, and numeric values are returned as plain
 * literals.
 */
package com.kwai.video.waynelive.mediaplayer;

import androidx.annotation.Nullable;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.KwaiSwitchProvider;
import com.kwai.video.waynelive.qosmoniter.QosConfig;

/**
 * 播放器参数默认配置
 */
public final class PlayerDefaults {

    /**
     * 缓冲策略
     */
    public static KwaiPlayerConfig.EnumBufferStrategy getBufferStrategy(PlayerOptions options) {
        // The options argument is ignored here as in every method below, so the linear-increase
        // strategy is returned whatever the caller configured.
        return KwaiPlayerConfig.EnumBufferStrategy.LINEAR_INCREASE_BUFFER_STRATEGY;
    }

    /**
     * 自定义开关设置回调, 全部返回默认值
     */
    public static KwaiSwitchProvider getSwitchProvider(PlayerOptions options) {
        // A new anonymous provider per call; every lookup returns the caller's defValue and
        // ignores the key, so getInt(key, 3) yields 3 and getBoolean(key, true) yields true.
        return new KwaiSwitchProvider() {
            @Override
            public boolean getBoolean(String s, boolean defValue) {
                return defValue;
            }

            @Override
            public int getInt(String s, int defValue) {
                return defValue;
            }

            @Override
            public long getLong(String s, long defValue) {
                return defValue;
            }

            @Override
            public String getString(String s, String defValue) {
                return defValue;
            }

            @Override
            public String getJSON(String s, String defValue) {
                return defValue;
            }
        };
    }

    public static int getAudioCodecType(PlayerOptions options) {
        return 1;
    }

    public static int getConnectTimeout(PlayerOptions options) {
        // Same 500 value as getReadTimeout, getProbeTimeout and getRetryInterval, while
        // getPrepareTimeout uses 2000.
        return 500;
    }

    public static int getPrepareTimeout(PlayerOptions options) {
        return 2000;
    }

    public static int getReadTimeout(PlayerOptions options) {
        return 500;
    }

    public static int getProbeTimeout(PlayerOptions options) {
        return 500;
    }

    public static String getServerHost(PlayerOptions options) {
        // Null rather than an empty string; the same holds for getSessionId, getQosMonitor,
        // getCdnHost and getCacheDir, so consumers of these defaults must check for null.
        return null;
    }

    public static int getDecodeFlag(PlayerOptions options) {
        return 0;
    }

    public static String getSessionId(PlayerOptions options) {
        return null;
    }

    public static int getPlayerFlag(PlayerOptions options) {
        return 842225234;
    }

    public static QosConfig getQosMonitor(PlayerOptions options) {
        return null;
    }

    public static int getStallTimeout(PlayerOptions options) {
        return 1000;
    }

    public static int getRetryInterval(PlayerOptions options) {
        return 500;
    }

    public static boolean isUseFastOpen(PlayerOptions options) {
        return false;
    }

    public static boolean isHttpDnsEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isSoftDecodeForced(PlayerOptions options) {
        return false;
    }

    public static int getMaxFrameCount(PlayerOptions options) {
        // Returns -1, as do getMaxRetryCount, getVideoWidth and getVideoHeight, so consumers of
        // these values must accept a negative number.
        return -1;
    }

    public static int getMaxRetryCount(PlayerOptions options) {
        return -1;
    }

    public static boolean isPreloadEnabled(PlayerOptions options) {
        return false;
    }

    public static int getHwDecodeMode(PlayerOptions options) {
        return 0;
    }

    /**
     * 异步准备
     */
    public static boolean isAsyncPrepare(PlayerOptions options) {
        return false;
    }

    /**
     * 是否打开native日志，默认关闭
     */
    public static boolean isNativeLogEnabled(PlayerOptions options) {
        return false;
    }

    /**
     * 是否开启跳帧，默认关闭
     */
    public static boolean isFrameDropEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isHwDecodeEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isSurfaceReuse(PlayerOptions options) {
        return false;
    }

    /**
     * 是否初始化自动播放
     *
     * @default true
     */
    public static boolean isAutoPlay(PlayerOptions options) {
        // One of only two boolean defaults that are true, the other being isNetworkMonitorEnabled;
        // every other flag here defaults to false.
        return true;
    }

    public static boolean isLowLatencyEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isAbrEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isDebugEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isSeekOptimized(PlayerOptions options) {
        return false;
    }

    public static boolean isTestChannel(PlayerOptions options) {
        return false;
    }

    public static String getExtraInfoString(PlayerOptions options) {
        // Empty string rather than null, unlike the other String defaults apart from getCodecName.
        return "";
    }

    public static int getCacheSize(PlayerOptions options) {
        // Both getCacheSize and getMaxCacheSize give five, here as int 5 and there as float 5.0f.
        return 5;
    }

    public static float getMaxCacheSize(PlayerOptions options) {
        return 5.0f;
    }

    public static double getStartPosition(PlayerOptions options) {
        return 0.0;
    }

    public static boolean isCacheEnabled(PlayerOptions options) {
        return false;
    }

    public static boolean isPrivacyMode(PlayerOptions options) {
        return false;
    }

    /**
     * true表示需要监听网络变化
     */
    public static boolean isNetworkMonitorEnabled(PlayerOptions options) {
        return true;
    }

    public static boolean isEncryptEnabled(PlayerOptions options) {
        return false;
    }

    public static int getMaxBufferMs(PlayerOptions options) {
        return 5;
    }

    public static int getVideoWidth(PlayerOptions options) {
        return -1;
    }

    public static int getVideoHeight(PlayerOptions options) {
        return -1;
    }

    public static int getNetworkType(PlayerOptions options) {
        return 2;
    }

    @Nullable
    public static String getCdnHost(PlayerOptions options) {
        return null;
    }

    public static int getCacheMode(PlayerOptions options) {
        return 0;
    }

    public static String getCacheDir(PlayerOptions options) {
        return null;
    }

    /**
     * Long, like getOpenTimeout, while the other timeout defaults in this class are int.
     */
    public static long getTimeoutMs(PlayerOptions options) {
        return 2000;
    }

    public static int getDecodeMode(PlayerOptions options) {
        return 0;
    }

    public static boolean isLoopEnabled(PlayerOptions options) {
        return false;
    }

    public static long getOpenTimeout(PlayerOptions options) {
        return 10000;
    }

    public static String getCodecName(PlayerOptions options) {
        // The only String default in the class that is neither null nor empty.
        return "libks265dec";
    }

    public static boolean isHttpsEnabled(PlayerOptions options) {
        return false;
    }

    public static int getProbeLimit(PlayerOptions options) {
        return 5000;
    }

    public static int getBufferLimit(PlayerOptions options) {
        return 4000;
    }
}
