/*
 * Implements the splash component API mostly by forwarding calls to splash singletons such as
 * UnionSplashHelper, SplashPreloadManager and SplashCacheManager, or to fragment factories. The
 * component itself keeps only two values: startTime, stamped in preloadSplash, and duration,
 * stored by setSplashTime and returned by getSplashTime. The union helper and preload manager are
 * set up in init when the preload config flag is on, and in preloadSplash when it is off. Either
 * path then sends a launch-time report when an app start time exists. The cache manager is set up
 * only in init, and only when the cache config is enabled.
 */
package com.kwai.theater.component.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.kwai.theater.component.api.recslide.RecSlideCallback;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.splash.splashad.SplashAdActivity;
import com.kwai.theater.component.splash.splashad.SplashAdConfigHelper;
import com.kwai.theater.component.splash.splashad.SplashAdFragment;
import com.kwai.theater.component.splash.splashad.SplashCacheManager;
import com.kwai.theater.component.splash.splashad.UnionSplashHelper;
import com.kwai.theater.component.splash.splashad.SplashPreloadManager;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.utility.ThreadUtils;

public class SplashComponent extends BaseComponent<com.kwai.theater.component.api.splash.SplashComponent>
        implements com.kwai.theater.component.api.splash.SplashComponent {
    /**
     * Holds whatever setSplashTime last stored, and stays zero until then.
     */
    public long duration;
    /**
     * Set from SystemClock.elapsedRealtime on every preloadSplash call, before the flag check, so
     * it is recorded even when no setup runs.
     */
    public long startTime;

    @Override
    public void showSplash(Activity activity) {
        // A null or finishing activity returns early, so no splash activity is launched on top of
        // a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SplashAdActivity.startSplashActivity(activity);
    }

    @Override
    public boolean isSplashShowing() {
        return UnionSplashHelper.getInstance().checkShowConditions();
    }

    @Override
    public void setSplashEnabled(boolean enabled) {
        SplashMonitorReporter.setEnabled(enabled);
    }

    @Override
    public boolean isSplashLoaded() {
        return SplashPreloadManager.getInstance().getPreloadPending();
    }

    @Override
    public BaseFragment getSplashPresenter(RecSlideCallback recSlideCallback) {
        return SplashAdFragment.newInstance(recSlideCallback, true);
    }

    @Override
    public Class<com.kwai.theater.component.api.splash.SplashComponent> getApiClass() {
        return com.kwai.theater.component.api.splash.SplashComponent.class;
    }

    @Override
    public void preloadSplash(Context context) {
        startTime = SystemClock.elapsedRealtime();
        // Setup runs here only when the preload flag is off, because init handles the flag-on
        // case.
        if (!SplashAdConfigHelper.isSplashPreloadEnabled()) {
            UnionSplashHelper.getInstance().init();
            SplashPreloadManager.getInstance().init(context);
            // A start time of zero or less means none was recorded, so no report is sent; with a
            // start of 1000 and a current time of 1800, the report carries 800.
            if (ThreadUtils.getAppStartTime() > 0) {
                SplashMonitorReporter.reportSplashCommonPerf(6, -1, "-1",
                        SystemClock.elapsedRealtime() - ThreadUtils.getAppStartTime());
            }
        }
    }

    @Override
    public void onSplashStart() {
        UnionSplashHelper.getInstance().preloadAds();
    }

    @Override
    public long getSplashDuration() {
        return startTime;
    }

    @Override
    public boolean isSplashFinished() {
        return UnionSplashHelper.getInstance().isDataReady();
    }

    @Override
    public void init(Context context) {
        // Cache setup depends only on the cache config and is independent of the preload flag
        // checked below.
        if (AppConfig.Companion.getInstance().getCacheConfig().isEnabled()) {
            SplashCacheManager.Companion.getInstance().initialize();
        }
        if (SplashAdConfigHelper.isSplashPreloadEnabled()) {
            UnionSplashHelper.getInstance().init();
            SplashPreloadManager.getInstance().init(context);
            if (ThreadUtils.getAppStartTime() > 0) {
                SplashMonitorReporter.reportSplashCommonPerf(6, -1, "-1",
                        SystemClock.elapsedRealtime() - ThreadUtils.getAppStartTime());
            }
        }
    }

    @Override
    public boolean isSplashEnabled() {
        return SplashCacheManager.Companion.getInstance().hasValidCachedAd();
    }

    @Override
    public BaseFragment getSplashView() {
        return SplashFragment.newInstance();
    }

    @Override
    public long getSplashTime() {
        return duration;
    }

    @Override
    public void setSplashTime(long second) {
        duration = second;
    }

}
