package com.kwai.theater.component.base.core;

import android.content.Context;

import com.kwai.theater.api.loader.ExternalPackage;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

/**
 * The plug-in's side of the host's revert: errors of the start are logged and reported, and a
 * crash before the start has finished drops the downloaded plug-in package, so that the next
 * start loads the built-in one (the host does the same when its own init call throws).
 */
public class SDKRevertHelper {
    private static final String TAG = "SDKRevertHelper";
    private static volatile boolean sInitStarted;

    public static void onInitStart() {
        sInitStarted = true;
        Logger.i(TAG, "onInitStart");
    }

    public static void onInitError(Throwable throwable) {
        ServiceProvider.reportSdkCaughtException(throwable);
    }

    public static void onInitError(Throwable throwable, String errorInfo) {
        Logger.e(TAG, "onInitError " + errorInfo);
        ServiceProvider.reportSdkCaughtException(throwable);
    }

    public static void onException(Context context) {
        if (context == null || !sInitStarted) {
            return;
        }
        KsAdContext adContext = ServiceProvider.get(KsAdContext.class);
        if (adContext != null && adContext.hasInitFinish()) {
            return;
        }
        Logger.e(TAG, "crash during the start, revert to the built-in plug-in");
        ExternalPackage.revertDynamic(context);
    }
}
