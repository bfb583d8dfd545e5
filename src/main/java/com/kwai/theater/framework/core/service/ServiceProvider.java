package com.kwai.theater.framework.core.service;

import android.app.Application;
import android.content.Context;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.api.SdkConfig;
import com.kwai.theater.framework.core.constant.AppConst;
import com.kwai.theater.framework.core.service.provider.ExceptionGatherer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.kwai.theater.utility.functions.Consumer;

/**
 * The plug-in's service locator: the application and plug-in config handed in at init, the
 * providers that the plug-in puts here at start, and the host's services ({@link #get} falls back
 * to them).
 */
public class ServiceProvider {
    private static final String TAG = "ServiceProvider";
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();
    private static volatile Application sApplication;
    private static volatile PluginConfig sPluginConfig;
    private static volatile SdkConfig sSdkConfig;
    private static final int MAX_CACHED_THROWABLES = 50;
    private static final List<Throwable> sCachedThrowables = new ArrayList<>();

    public static void holderSdkConfig(SdkConfig sdkConfig) {
        sSdkConfig = sdkConfig;
    }

    public static void holderContext(Application application) {
        sApplication = application;
    }

    public static void holderPluginConfig(PluginConfig pluginConfig) {
        sPluginConfig = pluginConfig;
        if (sApplication == null && pluginConfig != null) {
            sApplication = pluginConfig.mApplication;
        }
    }

    public static PluginConfig getPluginConfig() {
        return sPluginConfig;
    }

    /** The host's service for the given interface, through the host's service manager; null when the host has none. */
    public static <T> T getHostService(Class<T> cls) {
        PluginConfig config = sPluginConfig;
        IHostServiceManager manager = config == null ? null : config.mHostService;
        if (manager == null || cls == null) {
            return null;
        }
        try {
            return manager.getHostService(cls);
        } catch (Throwable t) {
            reportSdkCaughtException(t);
            return null;
        }
    }

    public static <T> T getService(Class<T> cls) {
        return getHostService(cls);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getWrapApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }

    public static Context getHostContext() {
        return sApplication;
    }

    public static <T> void put(Class<T> cls, T service) {
        if (cls != null && service != null) {
            sServices.put(cls, service);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        Object service = sServices.get(cls);
        return service != null ? (T) service : getHostService(cls);
    }

    /**
     * The app's ad id (AppConst.AD_APP_ID): the ad SDK's config reads it here
     * (KsAdSDKInit.SdkConfigImpl.getAppId), so this may not ask it back, and the reward ads' infos
     * take it as a number (TubeRewardInfo.setAppId).
     */
    public static String getAppId() {
        return AppConst.AD_APP_ID;
    }

    /**
     * Logs a caught exception and hands it to the crash collector's {@link ExceptionGatherer};
     * until the start has put one, it is kept for {@link #reportCacheThrowable}.
     */
    public static void reportSdkCaughtException(Throwable t) {
        if (t == null) {
            return;
        }
        Logger.printStackTraceOnly(t);
        TheaterLogger.reportThrowable(t);
        // The plug-in's own collector only: asking the host could fail and report again.
        ExceptionGatherer gatherer = (ExceptionGatherer) sServices.get(ExceptionGatherer.class);
        if (gatherer != null) {
            gatherer.gatherException(t);
            return;
        }
        synchronized (sCachedThrowables) {
            if (sCachedThrowables.size() < MAX_CACHED_THROWABLES) {
                sCachedThrowables.add(t);
            }
        }
    }

    /** Hands each exception kept before the collector was ready to {@code reporter}, once. */
    public static void reportCacheThrowable(Consumer<Throwable> reporter) {
        List<Throwable> cached;
        synchronized (sCachedThrowables) {
            cached = new ArrayList<>(sCachedThrowables);
            sCachedThrowables.clear();
        }
        for (Throwable t : cached) {
            reporter.accept(t);
        }
    }

    public static void reportException(Throwable t) {
        reportSdkCaughtException(t);
    }

    public static void reportError(Throwable t) {
        reportSdkCaughtException(t);
    }

    public static void handleException(Throwable t) {
        reportSdkCaughtException(t);
    }
}
