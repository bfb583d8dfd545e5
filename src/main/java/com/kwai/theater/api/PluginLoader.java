/*
 * Boots the plugin system. It stores the Application in the host-side holders, gets an
 * IPluginLoader from Loader, sets its versions and passes a PluginConfig with timing and retry
 * data. Then it installs HostProvider, runs HostInit and schedules an update check 5000 ms later.
 * Any throwable triggers revertDynamic, which resets the external package and Loader and runs init
 * once more with isAutoRevert true; sHasRest limits this to one retry.
 */
package com.kwai.theater.api;

import android.app.Application;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.HostInit;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.ExecutorUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.loader.ExternalPackage;
import com.kwai.theater.api.loader.Loader;
import com.kwai.theater.api.loader.update.Updater;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class PluginLoader {
    private static final String TAG = "PluginLoader";
    /**
     * Tells whether the latest init that got this far produced a plugin loader.
     */
    public static final AtomicBoolean sHasInit = new AtomicBoolean(false);
    private static final AtomicBoolean sHasRest = new AtomicBoolean(false);
    private static IPluginLoader mPluginLoader;
    /**
     * Counts every pass through init, including the retry.
     */
    private static int sInitCount;
    private static long sFirstInitStartTime;

    public static void init(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, null, PluginLoader.class, "1")) {
            return;
        }
        // Only this public entry sets the first start time, so a retry still reports the original
        // moment.
        sFirstInitStartTime = System.currentTimeMillis();
        init(application, false);
    }

    private static void revertDynamic(Throwable throwable, Application sApplication) {
        if (PatchProxy.applyVoidTwoRefs(throwable, sApplication, null, PluginLoader.class, "3")) {
            return;
        }
        // If the retried init also throws, its catch re-enters here and stops, which ends recovery
        // after one retry.
        if (sHasRest.get()) {
            return;
        }
        sHasRest.set(true);
        ExternalPackage.revertDynamic(sApplication);
        Loader.get().rest();
        init(sApplication, true);
        // The original failure is reported only when the retry completed and left sHasInit true,
        // because the report goes through the plugin data service.
        if (null != mPluginLoader && sHasInit.get()) {
            HostServerProvider.getPluginDataService().reportException(throwable);
        }
    }

    public static void init(final Application sApplication, boolean isAutoRevert) {
        if (PatchProxy.applyVoidObjectBoolean(PluginLoader.class, "2", null, sApplication, isAutoRevert)) {
            return;
        }
        try {
            sInitCount++;
            long initStartTimeMs = System.currentTimeMillis();
            ApiEnv.sApplication = sApplication;
            HostServerProvider.holderApplication(sApplication);
            HostInit.holderApplication(sApplication);
            mPluginLoader = Loader.get().init(sApplication, PluginLoader.class.getClassLoader());
            long initPluginTimeMs = System.currentTimeMillis();
            mPluginLoader.setApiVersion(ApiEnv.API_VERSION);
            mPluginLoader.setOriginAppVersion(BuildConfig.APP_VERSION);
            HostServerProvider.holderPluginLoader(mPluginLoader);
            mPluginLoader.init(
                    new PluginConfig()
                            .setFirstInitStartTimeMs(sFirstInitStartTime)
                            .setInitStartTimeMs(initStartTimeMs)
                            .setInitPluginTimeMs(initPluginTimeMs)
                            .setIniCount(sInitCount)
                            .setIsAutoRevert(isAutoRevert)
                            .setApplication(sApplication)
                            .setHostService(HostServiceManager.getInstance())
            );
            // Set after the plugin init call, so it turns true only when the whole configuration
            // chain above finished.
            sHasInit.set(mPluginLoader != null);
            if (mPluginLoader != null) {
                ApiEnv.setHostProvider(new HostProvider());
            }

            HostInit.init();
            // Schedules Updater.checkAndUpdate through ExecutorUtils with a 5000 ms delay, so it
            // is not part of this init call.
            ExecutorUtils.runOnUIThreadDelayed(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    Updater.checkAndUpdate();
                }
            }, 5000);
            // Elapsed wall time of this attempt; for example, a start at 1000 and an end at 1250
            // logs 250.
            Logger.d(TAG, "init time: " + (System.currentTimeMillis() - initStartTimeMs));
        } catch (Throwable throwable) {
            Logger.e(TAG, "init error", throwable);
            // Revert runs synchronously before Logger.handleException, so the retry has already
            // finished when the failure reaches the logger.
            revertDynamic(throwable, sApplication);
            Logger.handleException(throwable);
        }
    }
}
