/*
 * Sets up the native video player stack once per process and hands out players, falling back to
 * AndroidMediaPlayer when that setup has not succeeded. init stores the application and provider,
 * installs a library loader whose callback sets the shared success flag, picks where SDK config
 * comes from, wires logging and then calls WayneExtendInitHelper.init; a throw anywhere in it
 * clears the flag. constructPlayer and updateConfig read that flag, so they take the native path
 * only after init has loaded a library and not thrown afterwards. Numeric log levels from the
 * player and cache callbacks are mapped onto the host plugin data service.
 */
package com.kwai.theater.api.component.video.core;

import android.app.Application;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.video.core.base.AbstractMediaPlayer;
import com.kwai.theater.api.component.video.core.kwai.BenchmarkConfigManager;
import com.kwai.theater.api.component.video.core.kwai.KwaiMediaPlayer;
import com.kwai.theater.api.component.video.core.player.AndroidMediaPlayer;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.ApiProcessUtil;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.cache.AwesomeCacheInitConfig;
import com.kwai.video.hodor.KlogObserver;
import com.kwai.video.wayne.extend.WayneExtendInitHelper;
import com.kwai.video.wayne.extend.config.BenchmarkConfig;
import com.kwai.video.wayne.extend.config.KSConfig;
import com.kwai.video.wayne.player.util.DebugLog;

import java.util.concurrent.atomic.AtomicBoolean;

import soloader.LibraryLoader;

public class MediaPlayerInit {
    private static final String HODOR_TAG = "MediaPlayerInit_hodor";
    private static final String PLAYER_TAG = "MediaPlayerInit_player";
    private static final String TAG = "MediaPlayerInit";
    public static Application mApplication;
    public static IVideoProvider mVideoProvider;
    /**
     * Set to true each time the loader callback loads a library, and reset to false if init
     * throws; constructPlayer, haseInitSuccess and updateConfig read it.
     */
    private static final AtomicBoolean sHasInitSuccess = new AtomicBoolean(false);
    /**
     * Lets only the first constructPlayer failure reach Logger.handleException; later failures are
     * only logged.
     */
    private static boolean mHasReportConstructPlayerException = false;

    public static IHostMediaPlayer constructPlayer(boolean isVideoFromJson, int playerType) {
        // Each method that calls PatchProxy returns whatever it supplies, unless it hands back the
        // PatchProxyResult.class sentinel, in which case the body below runs.
        Object patchResult = PatchProxy.applyBooleanInt(MediaPlayerInit.class, "6", null, isVideoFromJson, playerType);
        if (patchResult != PatchProxyResult.class) {
            return (IHostMediaPlayer) patchResult;
        }
        AbstractMediaPlayer mediaPlayer;
        try {
            // Before init, or after an init that threw, the flag is false and an
            // AndroidMediaPlayer is returned; for example constructPlayer(true, 1) with no init
            // yields AndroidMediaPlayer and ignores both arguments.
            if (sHasInitSuccess.get()) {
                KwaiMediaPlayer kwaiMediaPlayer = new KwaiMediaPlayer(playerType);
                // isVideoFromJson only affects the native player, where it switches link loading
                // on or off.
                kwaiMediaPlayer.setLinkLoadEnable(isVideoFromJson);
                mediaPlayer = kwaiMediaPlayer;
                Logger.i("MediaPlayerInit", "constructPlayer KwaiMediaPlayer");
            } else {
                mediaPlayer = new AndroidMediaPlayer();
                Logger.i("MediaPlayerInit", "constructPlayer AndroidMediaPlayer");
            }
        } catch (Throwable e) {
            Logger.e("MediaPlayerImpl", "constructPlayer exception, using AndroidMediaPlayer", e);
            if (!mHasReportConstructPlayerException) {
                mHasReportConstructPlayerException = true;
                Logger.handleException(e);
            }
            mediaPlayer = new AndroidMediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The same name is used as the key when updateConfig pushes KLS config to KSConfig.
     */
    public static String getSDKName() {
        return WayneExtendInitHelper.KSVODPLAYER_KIT;
    }

    public static boolean haseInitSuccess() {
        Object patchResult = PatchProxy.apply(null, MediaPlayerInit.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        return sHasInitSuccess.get();
    }

    public static void init(Application application, IVideoProvider videoProvider) {
        if (PatchProxy.applyVoidTwoRefs(application, videoProvider, null, MediaPlayerInit.class, "2")) {
            return;
        }
        try {
            // The fields are stored first because the new-config lambda reads mVideoProvider
            // later, through getNewConfigFromProvider.
            mApplication = application;
            mVideoProvider = videoProvider;
            // the native player counts as ready once its libraries have been loaded
            AwesomeCacheInitConfig.setSoLoader(libName -> {
                LibraryLoader.loadLibrary(application, libName);
                sHasInitSuccess.set(true);
            });
            AwesomeCacheInitConfig.init(application);
            // The cache root gets an extra directory named after the current process name.
            AwesomeCacheInitConfig.setHodorRootPathExtraDirName(ApiProcessUtil.getProcessName(ApiEnv.getAppContext()));
            // useNewConfig is read only once, here. The chosen manager then fetches each SDK key
            // from the provider on demand. A later updateConfig call with isKls false replaces
            // this manager.
            if (videoProvider.useNewConfig()) {
                WayneExtendInitHelper.setSdkConfigManager(key -> getNewConfigFromProvider(key));
                // Only the new-config path installs the benchmark config implementation.
                BenchmarkConfig.getInstance().setBenchmarkConfigImp(new BenchmarkConfigManager());
            } else {
                WayneExtendInitHelper.setSdkConfigManager(key -> videoProvider.getOldConfig(key));
            }
            // The logging hooks are installed before WayneExtendInitHelper.init, which is called
            // last.
            initVodPlayerLogger();
            setHodorLog();
            WayneExtendInitHelper.init(application);
        } catch (Throwable e) {
            Logger.handleException(e);
            sHasInitSuccess.set(false);
        }
    }

    private static String getNewConfigFromProvider(String key) {
        // Reached only through the manager that init installs after it has set mVideoProvider.
        return mVideoProvider.getNewConfig(key);
    }

    private static void initVodPlayerLogger() {
        if (PatchProxy.applyVoid(null, MediaPlayerInit.class, "5")) {
            return;
        }
        // Each DebugLog level is forwarded unchanged to the host method of the same level.
        WayneExtendInitHelper.setLogImpl(new DebugLog.LogInterface() {
            @Override
            public void d(String tag, String msg) {
                if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "2")) {
                    return;
                }
                HostServerProvider.getPluginDataService().logD(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "5")) {
                    return;
                }
                HostServerProvider.getPluginDataService().logE(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "3")) {
                    return;
                }
                HostServerProvider.getPluginDataService().logI(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "1")) {
                    return;
                }
                HostServerProvider.getPluginDataService().logV(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                if (PatchProxy.applyVoidTwoRefs(tag, msg, this, getClass(), "4")) {
                    return;
                }
                HostServerProvider.getPluginDataService().logW(tag, msg);
            }
        });
    }

    /**
     * Maps the player levels as follows: 0 to debug, 1 to info, 2 to warn, 3 and 4 to error, and
     * anything else to info. For example, level 4 logs as an error here but as debug in
     * logHodorMessage.
     */
    private static void logPlayerMessage(int level, byte[] data) {
        try {
            // The bytes are decoded with the platform default charset. A null array throws and is
            // caught below, so a logging failure never propagates to the caller.
            String message = new String(data);
            if (level == 0) {
                HostServerProvider.getPluginDataService().logD(PLAYER_TAG, message);
            } else if (level != 1) {
                if (level != 2) {
                    if (level != 3 && level != 4) {
                        HostServerProvider.getPluginDataService().logI(PLAYER_TAG, message);
                    } else {
                        HostServerProvider.getPluginDataService().logE(PLAYER_TAG, message);
                    }
                } else {
                    HostServerProvider.getPluginDataService().logW(PLAYER_TAG, message);
                }
            } else {
                HostServerProvider.getPluginDataService().logI(PLAYER_TAG, message);
            }
        } catch (Throwable e) {
            Logger.e("MediaPlayerInit", "player logCb error", e);
        }
    }

    private static void setHodorLog() {
        if (PatchProxy.applyVoid(null, MediaPlayerInit.class, "4")) {
            return;
        }
        KlogObserver.KlogParam klogParam = new KlogObserver.KlogParam();
        // Both observers get level 0. Cache messages go to logHodorMessage, and player messages go
        // through onPlayerLog to logPlayerMessage.
        klogParam.logLevel = 0;
        klogParam.logCb = (level, data) -> logHodorMessage(level, data);
        WayneExtendInitHelper.setHodorLogParam(klogParam);
        // The player KlogParam is a separate class in another package, so it needs the fully
        // qualified name.
        com.kwai.video.player.KlogObserver.KlogParam klogParam2 = new com.kwai.video.player.KlogObserver.KlogParam();
        klogParam2.logLevel = 0;
        klogParam2.logCb = (level, data) -> onPlayerLog(level, data);
        WayneExtendInitHelper.setPlayerLogParam(klogParam2);
    }

    /**
     * Maps the levels as follows: 0 to debug, 1 to info, 2 to warn, 3 to error, and any other
     * value, including 4, to debug.
     */
    private static void logHodorMessage(int level, byte[] data) {
        try {
            String message = new String(data);
            if (level == 0) {
                HostServerProvider.getPluginDataService().logD(HODOR_TAG, message);
            } else if (level != 1) {
                if (level != 2) {
                    if (level != 3) {
                        HostServerProvider.getPluginDataService().logD(HODOR_TAG, message);
                    } else {
                        HostServerProvider.getPluginDataService().logE(HODOR_TAG, message);
                    }
                } else {
                    HostServerProvider.getPluginDataService().logW(HODOR_TAG, message);
                }
            } else {
                HostServerProvider.getPluginDataService().logI(HODOR_TAG, message);
            }
        } catch (Throwable e) {
            Logger.e("MediaPlayerInit", "hodor logCb error", e);
        }
    }

    public static void updateConfig(boolean isKls, String str) {
        if (PatchProxy.applyVoidBooleanObject(MediaPlayerInit.class, "3", null, isKls, str)) {
            return;
        }
        // Before a successful init, the update is dropped without any error.
        if (!haseInitSuccess()) {
            return;
        }
        // Null or empty input becomes an empty string before it is applied.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        if (isKls) {
            // KLS config is pushed under the name that getSDKName returns.
            KSConfig.get().updateSdkConifg(getSDKName(), str);
        } else {
            // str is reassigned above, so the lambda cannot capture it. This copy makes the lambda
            // return the same string for every key, and it replaces the provider-backed manager
            // set up by init.
            String config = str;
            WayneExtendInitHelper.setSdkConfigManager(key -> config);
        }
    }

    /**
     * Public entry point that also serves as the player log callback set in setHodorLog.
     */
    public static void onPlayerLog(int level, byte[] data) {
        logPlayerMessage(level, data);
    }
}
