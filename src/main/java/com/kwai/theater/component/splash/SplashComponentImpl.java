/*
 * Implements the splash component contract by handing each call to singleton helpers: the bidding
 * helper for ad enablement, readiness and union setup, the preload manager for cold-launch
 * decisions, the cache manager for cached ads, and the monitor for reporting. Bidding and preload
 * setup happens in either init or initAd, depending on SplashAdUtils.enableInitOptimization: init
 * runs it when the flag is true, and initAd runs it when the flag is false. The object also keeps
 * two timestamps that callers read back later.
 */
package com.kwai.theater.component.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.kwai.theater.component.api.recslide.SplashPageListener;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.splash.splashad.SplashAdActivity;
import com.kwai.theater.component.splash.splashad.SplashAdFragment;
import com.kwai.theater.component.splash.splashad.SplashAdUtils;
import com.kwai.theater.component.splash.splashad.SplashCacheManager;
import com.kwai.theater.component.splash.splashad.UnionSplashBiddingHelper;
import com.kwai.theater.component.splash.splashad.UnionSplashPreloadManager;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.DefaultComponents;

public class SplashComponentImpl extends DefaultComponents implements SplashComponent {
    /**
     * Only setInitTimeStamp writes this, so it stays 0 until a caller sets it.
     */
    private long mInitTimestamp;
    /**
     * Set from SystemClock.elapsedRealtime on every initAd call.
     */
    private long mStartTimestamp;

    @Override
    public boolean enableSplashAd() {
        return UnionSplashBiddingHelper.getInstance().enableSplashAd();
    }

    @Override
    public boolean isSplashAdDataReady() {
        return UnionSplashBiddingHelper.getInstance().isDataReady();
    }

    @Override
    public void launchSplashActivity(Activity activity) {
        // A null or finishing activity launches nothing and throws nothing.
        if (activity != null && !activity.isFinishing()) {
            SplashAdActivity.show(activity);
        }
    }

    @Override
    public BaseKSFragment getSplashFragment(SplashPageListener splashPageListener) {
        // Passes true as the cold-launch flag; the fragment reports dismissal to the given
        // listener.
        return SplashAdFragment.newInstance(splashPageListener, true);
    }

    @Override
    public BaseKSFragment getSplashLogoFragment() {
        return SplashFragment.newInstance();
    }

    @Override
    public Class<SplashComponent> getComponentsType() {
        return SplashComponent.class;
    }

    @Override
    public void init(Context context) {
        // Cache setup comes before the optimization check, so it runs in init whatever the flag
        // is, gated only by the request-strategy config.
        if (ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy().getEnableCache()) {
            SplashCacheManager.Companion.getInstance().initialize();
        }
        // With optimization off, init stops here and initAd does the bidding and preload setup.
        if (!SplashAdUtils.enableInitOptimization()) {
            return;
        }
        UnionSplashBiddingHelper.getInstance().init();
        UnionSplashPreloadManager.getInstance().init(context);
        // The reported duration is the time from process start to the end of splash setup; as in
        // initAd, it is reported only when the process start time is positive.
        if (com.kwai.theater.utility.Utils.getProcessStartTime() > 0L) {
            UnionSplashMonitor.reportDuration(6, -1, "-1",
                    SystemClock.elapsedRealtime() - com.kwai.theater.utility.Utils.getProcessStartTime());
        }
    }

    @Override
    public void initAd(Context context) {
        // Taken before the early return, so getStartTimeStamp reflects this call even when nothing
        // else runs.
        mStartTimestamp = SystemClock.elapsedRealtime();
        // Mirrors the check in init: setup runs here only when init skipped it.
        if (SplashAdUtils.enableInitOptimization()) {
            return;
        }
        UnionSplashBiddingHelper.getInstance().init();
        UnionSplashPreloadManager.getInstance().init(context);
        if (com.kwai.theater.utility.Utils.getProcessStartTime() > 0L) {
            // Example: a process start of 1000 ms and an elapsedRealtime of 3500 ms report 2500
            // ms.
            UnionSplashMonitor.reportDuration(6, -1, "-1", SystemClock.elapsedRealtime() - com.kwai.theater.utility.Utils.getProcessStartTime());
        }
    }

    @Override
    public void initAdUnion() {
        UnionSplashBiddingHelper.getInstance().initAdUnion();
    }

    @Override
    public long getInitTimeStamp() {
        return this.mInitTimestamp;
    }

    @Override
    public long getStartTimeStamp() {
        return this.mStartTimestamp;
    }

    @Override
    public void setInitTimeStamp(long nowTime) {
        this.mInitTimestamp = nowTime;
    }

    @Override
    public boolean hasCacheAd() {
        return SplashCacheManager.Companion.getInstance().hasCachedAd();
    }

    @Override
    public boolean coldLaunchNeedShowSplashAd() {
        return UnionSplashPreloadManager.getInstance().coldLaunchNeedShowSplashAd();
    }

    @Override
    public void setHasCallShow(boolean hasShow) {
        UnionSplashMonitor.setHasCallShow(hasShow);
    }
}
