package com.kwai.video.wayne.extend;

import android.content.Context;

import com.kwai.video.hodor.KlogObserver;
import com.kwai.video.wayne.extend.config.KSConfig;
import com.kwai.video.wayne.player.util.DebugLog;

/**
 * Sets up the video player SDK for the host: where it reads its configs, where its logs and the
 * download engine's and native player's logs go, and the app it runs in.
 */
public final class WayneExtendInitHelper {
    /** The SDK's name, the key of its config at the host. */
    public static final String KSVODPLAYER_KIT = "ksvodplayerkit";

    private static volatile Context sAppContext;

    private WayneExtendInitHelper() {
    }

    public static void setSdkConfigManager(KSConfig.SdkConfigManager configManager) {
        KSConfig.get().setSdkConfigManager(configManager);
    }

    public static void setLogImpl(DebugLog.LogInterface logImpl) {
        DebugLog.setLogImpl(logImpl);
    }

    public static void setHodorLogParam(KlogObserver.KlogParam param) {
        KlogObserver.setKlogParam(param);
    }

    public static void setPlayerLogParam(com.kwai.video.player.KlogObserver.KlogParam param) {
        com.kwai.video.player.KlogObserver.setKlogParam(param);
    }

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        sAppContext = appContext != null ? appContext : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
