/*
 * Process-wide registry of static hooks for the player kit: report callbacks, a build-data
 * configurer, a debug-collection switch, logging and config providers, and trace factories.
 * Setters either store into volatile statics, which are visible across threads, or forward to
 * GothamCommonPlugins. Getters read back from the same place, so the last value set wins. Several
 * methods first consult PatchProxy. When it returns something other than the
 * PatchProxyResult.class marker, that value is returned instead of running the body.
 */
package com.kwai.library.kwaiplayerkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins;
import com.kwai.library.kwaiplayerkit.framework.impl.PlayerKitViewTrace;
import com.kwai.library.kwaiplayerkit.framework.impl.UiModuleContextTrace;
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModuleContext;
import com.kwai.library.kwaiplayerkit.framework.statistics.SessionStatisticsReportHelper;
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.GothamInfoReportCallback;
import com.kwai.library.kwaiplayerkit.log.GothamConfigProvider;
import com.kwai.library.kwaiplayerkit.log.GothamTrace;
import com.kwai.library.kwaiplayerkit.log.PlayerKitLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.wayne.player.builder.WayneBuildData;

/**
 * Registry for PlayerKit Library global static plugins.
 */
public class PlayerKitPlugins {

    /**
     * Stays null until setGothamInfoReportCallback is called, so callers of the getter must handle
     * null.
     */
    private static volatile GothamInfoReportCallback sGothamInfoReportCallback;

    @Nullable
    private static volatile SessionStatisticsReportHelper.PlayerSessionDataReportCallback sReportCallback = null;

    /**
     * Holds the configurer installed by the static block until a setter replaces it, possibly with
     * null.
     */
    private static volatile Consumer<WayneBuildData> sDefaultBuildDataConfigure;

    public static Consumer<WayneBuildData> getDefaultBuildDataConfigure() {
        return sDefaultBuildDataConfigure;
    }

    public static GothamInfoReportCallback getGothamInfoReportCallback() {
        return sGothamInfoReportCallback;
    }

    @VisibleForTesting
    public static volatile MidPlayerFactory PlayerFactoryHookerForTest = null;

    @VisibleForTesting
    public static volatile boolean sEnablePerfOpt = false;

    @VisibleForTesting
    public static volatile boolean sEnablePerfSchedule = false;

    /**
     * A Supplier rather than a fixed flag, so the answer is re-evaluated on every
     * isEnableDebugInfoCollect call.
     */
    private static volatile Supplier<Boolean> sEnableDebugInfoCollect;

    public static PlayerKitLog getPlayerKitLog() {
        Object result = PatchProxy.apply(null, PlayerKitPlugins.class, "1");
        if (result != PatchProxyResult.class) {
            return (PlayerKitLog) result;
        }

        // The logger lives in GothamCommonPlugins, so this getter and setPlayerKitLog share one
        // stored value.
        return GothamCommonPlugins.getPlayerKitLog();
    }

    @Nullable
    public static SessionStatisticsReportHelper.PlayerSessionDataReportCallback getReportCallback() {
        return sReportCallback;
    }

    public static boolean isEnableDebugInfoCollect() {
        Object result = PatchProxy.apply(null, PlayerKitPlugins.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Reads the volatile once into a local, so a concurrent setter cannot null it between the
        // check and the get.
        Supplier<Boolean> enableDebugInfoCollect = sEnableDebugInfoCollect;
        if (enableDebugInfoCollect != null) {
            // The Boolean is unboxed here, so the supplier must not return null.
            return enableDebugInfoCollect.get();
        } else {
            // With no supplier registered, debug info collection is reported as off.
            return false;
        }
    }

    /**
     * Passing null removes the default installed by the static block, and
     * getDefaultBuildDataConfigure then returns null.
     */
    public static void setDefaultBuildDataConfigure(Consumer<WayneBuildData> configure) {
        sDefaultBuildDataConfigure = configure;
    }

    public static void setEnableDebugInfoCollect(Supplier<Boolean> enableDebugInfoCollect) {
        PlayerKitPlugins.sEnableDebugInfoCollect = enableDebugInfoCollect;
    }

    /**
     * 设置远程属性的提供者
     */
    public static void setGothamConfigProvider(GothamConfigProvider gothamConfigProvider) {
        // A true result means PatchProxy handled the call, so the body is skipped.
        if (PatchProxy.applyVoidOneRefs(gothamConfigProvider, null, PlayerKitPlugins.class, "3")) {
            return;
        }

        GothamCommonPlugins.setGothamConfigProvider(gothamConfigProvider);
    }

    public static void setGothamInfoReportCallback(
            GothamInfoReportCallback gothamInfoReportCallback) {
        sGothamInfoReportCallback = gothamInfoReportCallback;
    }

    /**
     * 可设置外部的log系统
     */
    public static void setPlayerKitLog(@NonNull PlayerKitLog playerKitLog) {
        if (PatchProxy.applyVoidOneRefs(playerKitLog, null, PlayerKitPlugins.class, "2")) {
            return;
        }
        GothamCommonPlugins.setPlayerKitLog(playerKitLog);
    }

    public static void setReportCallback(
            @Nullable SessionStatisticsReportHelper.PlayerSessionDataReportCallback reportCallback) {
        sReportCallback = reportCallback;
    }

    public static GothamTrace withTrace(@NonNull KwaiPlayerKitView playerKitView) {
        Object result = PatchProxy.applyOneRefs(playerKitView, null, PlayerKitPlugins.class, "4");
        if (result != PatchProxyResult.class) {
            return (GothamTrace) result;
        }
        // Each call builds a new trace around the view; nothing is cached.
        return new PlayerKitViewTrace(playerKitView);
    }

    public static GothamTrace withTrace(UiModuleContext uiModuleContext, String moduleName) {
        Object result = PatchProxy.applyTwoRefs(uiModuleContext, moduleName, null, PlayerKitPlugins.class, "5");
        if (result != PatchProxyResult.class) {
            return (GothamTrace) result;
        }
        // Same pattern, but the trace is built from a UI module context and a module name.
        return new UiModuleContextTrace(uiModuleContext, moduleName);
    }

    static {
        // Installed at class load, so the getter returns non-null until replaced. It sets the VOD
        // manifest HDR adaptive mode to 1 on whatever build data it receives.
        sDefaultBuildDataConfigure = (Consumer<WayneBuildData>) new Consumer<WayneBuildData>() {
            @Override
            public void accept(WayneBuildData wayneBuildData) {
                wayneBuildData.setVodManifestHdrAdaptiveMode(1);
            }
        };

    }
}
