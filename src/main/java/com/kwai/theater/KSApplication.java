/*
 * Starts the app process. It records startup timestamps, gives WebView a data directory per
 * process, starts the plugin loader, and then forwards create and low-memory callbacks to the
 * IPluginAppService found through HostServerProvider. Two elapsedRealtime marks are taken around
 * MultiDex.install and two more in onCreate, and all four go to onAppCreated, so each startup
 * phase is measured on one monotonic clock.
 */
package com.kwai.theater;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.PluginLoader;
import com.kwai.theater.api.core.util.ApiProcessUtil;
import com.kwai.theater.api.plugin.common.IPluginAppService;
import com.kwai.theater.api.service.HostServerProvider;

public class KSApplication extends Application {
    private IPluginAppService mAppProxy;
    /**
     * Set in onCreate, so getApp returns null until onCreate has run.
     */
    private static Application sContext;
    private long applicationPreAttachContextTime;
    private long applicationPostAttachContextTime;

    public static Application getApp() {
        return sContext;
    }

    private void initWebVewConfig() {
        if (PatchProxy.applyVoid(this, KSApplication.class, "4")) {
            return;
        }
        // WebView.setDataDirectorySuffix throws if a WebView was already used in the process, and
        // catching Throwable keeps that from stopping startup.
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                //按进程名区分WebView数据目录
                WebView.setDataDirectorySuffix(ApiProcessUtil.getProcessName(sContext));
            }
        } catch (Throwable throwable) {
        }
    }

    /*启动点*/
    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.applyVoidOneRefs(base, this, KSApplication.class, "1")) {
            return;
        }
        applicationPreAttachContextTime = SystemClock.elapsedRealtime();
        super.attachBaseContext(base);
        MultiDex.install(this);
        applicationPostAttachContextTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, KSApplication.class, "2")) {
            return;
        }
        long appOnCreateBeforeTime = SystemClock.elapsedRealtime();
        super.onCreate();
        // Must be assigned before initWebVewConfig, which reads sContext to get the process name.
        sContext = this;
        initWebVewConfig();
        PluginLoader.init(this);
        // PluginLoader.init is what hands the loader to HostServerProvider, so this lookup comes
        // after it; a null result skips all forwarding here and in onLowMemory.
        mAppProxy = HostServerProvider.getPluginService(IPluginAppService.class);
        if (null != mAppProxy) {
            mAppProxy.onAppCreate();
            // Only onAppCreated is guarded; an exception from onAppCreate above is not caught
            // here.
            try {
                mAppProxy.onAppCreated(applicationPreAttachContextTime, applicationPostAttachContextTime,
                        appOnCreateBeforeTime, SystemClock.elapsedRealtime());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.applyVoid(this, KSApplication.class, "3")) {
            return;
        }
        super.onLowMemory();
        if (null != mAppProxy) {
            mAppProxy.onLowMemory();
        }
    }
}
