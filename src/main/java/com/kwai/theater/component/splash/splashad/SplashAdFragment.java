/*
 * Shows the winning splash ad inside a container and ends the splash when the ad reports dismissal
 * or when it stays visible too long. onViewCreated reads the cold-launch flag, subscribes to the
 * bidding helper's ad callbacks and asks the helper to show the ad. If the show fails or throws,
 * the splash is dismissed at once; if it succeeds, visibility progress on the container is
 * watched. Progress in milliseconds is turned into whole seconds and compared with the configured
 * maximum show time. onDestroyView stops observing, unsubscribes and releases the splash.
 */
package com.kwai.theater.component.splash.splashad;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.api.recslide.SplashPageListener;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListenerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleProgressHelper;
import com.kwai.theater.component.splash.BuildConfig;
import com.kwai.theater.component.splash.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleProgressListenerAdapter;

public class SplashAdFragment extends BaseKSFragment {
    /**
     * newInstance stores the cold-launch flag under this key, and handleArguments reads it back
     * with a default of false.
     */
    private static final String COLD_LAUNCH_KEY = "cold_launch";
    private static final String TAG = "SplashAdFragment";

    private FragmentPageVisibleProgressHelper mFragmentPageVisibleHelper;
    private boolean mIsColdLaunch;
    /**
     * Latch that limits timeout handling to once per show; it is reset to false each time a show
     * succeeds.
     */
    private boolean mTimeoutHandled;
    private PageVisibleProgressListenerAdapter mPageVisibleProgressListener = new PageVisibleProgressListenerAdapter() {
        @Override
        public void onPageProgress(Long l) {
            SplashAdFragment.this.handleProgressEvent(l);
        }
    };
    private SplashPageListener mSplashPageListener;
    /**
     * Ad dismissal goes straight to the page listener, which is not null-checked, so the fragment
     * needs a non-null listener from newInstance.
     */
    private SplashAdListener mSplashAdListener = new SplashAdListenerAdapter() {
        @Override
        public void onADDismissed(int requestId) {
            super.onADDismissed(requestId);
            SplashAdFragment.this.mSplashPageListener.onSplashDismiss();
        }
    };

    /**
     * A missing bundle leaves mIsColdLaunch false; any exception is logged and ignored.
     */
    private void handleArguments() {
        try {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            this.mIsColdLaunch = arguments.getBoolean(COLD_LAUNCH_KEY, false);
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    private void handleProgressEvent(long j) {
        String valueOf;
        Logger.d(TAG, "handleProgressEvent: " + j);
        // Float division then floor: j = 5400 gives 5.4, so 5, and j = 4999 gives 4; with a
        // maximum of 5, the timeout first fires at 5400.
        int floor = (int) Math.floor(j / 1000.0f);
        // The maximum show time is read from config on every progress event.
        if (!this.mTimeoutHandled && floor >= SdkConfigManager.getConfig(ConfigList.CF_SPLASH_MAX_SHOW_TIME).intValue()) {
            this.mTimeoutHandled = true;
            showError();
            // A null splash config is reported as the text "null".
            SplashInfoConfig splashConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig();
            if (splashConfig == null) {
                valueOf = "null";
            } else {
                valueOf = splashConfig.toString();
            }
            // Only the first progress event at or past the limit performs this dismissal and report.
            UnionSplashMonitor.reportSplashShowFail(valueOf, UnionSplashBiddingHelper.getInstance().getWinnerAdType(), 107, "广告回调onAdDismiss超时：" + floor, this.mIsColdLaunch);
        }
    }

    /**
     * The listener is kept only in a field, not in the Bundle, so only instances built here carry
     * one.
     */
    public static SplashAdFragment newInstance(SplashPageListener splashPageListener, boolean isColdLaunch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(COLD_LAUNCH_KEY, isColdLaunch);
        SplashAdFragment splashAdFragment = new SplashAdFragment();
        splashAdFragment.setArguments(bundle);
        splashAdFragment.mSplashPageListener = splashPageListener;
        return splashAdFragment;
    }

    /**
     * Posted to the UI thread because it is called from progress callbacks and from view setup.
     * The listener is always notified first.
     */
    private void showError() {
        com.kwai.theater.utility.Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                SplashAdFragment.this.mSplashPageListener.onSplashDismiss();
                // Inside HomeActivity the host is left running.
                if (SplashAdFragment.this.getActivity() instanceof HomeActivity) {
                    return;
                }
                // The host is finished only when getActivity2 is a SplashAdActivity.
                if (SplashAdFragment.this.getActivity2() instanceof SplashAdActivity) {
                    SplashAdFragment.this.getActivity2().finish();
                }
            }
        });
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_splash_ad_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops observing before the ad listener is removed and the splash released, so no
        // progress or dismissal callbacks arrive after teardown; this assumes onViewCreated
        // created the helper.
        this.mFragmentPageVisibleHelper.stopObserveViewVisible();
        this.mFragmentPageVisibleHelper.unRegisterListener(this.mPageVisibleProgressListener);
        UnionSplashBiddingHelper.getInstance().removeSplashAdListener(this.mSplashAdListener);
        UnionSplashBiddingHelper.getInstance().releaseSplash();
        UnionSplashPreloadManager.getInstance().onAdDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            handleArguments();

            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.splash_container);
            this.mFragmentPageVisibleHelper = new FragmentPageVisibleProgressHelper(this, frameLayout, 80);
            UnionSplashBiddingHelper.getInstance().addSplashAdListener(this.mSplashAdListener);

            TextView textView = null;
            // The debug tip view is used only when the develop build flag and the slideDebugTip
            // develop config are both on; otherwise null is passed.
            if (BuildConfig.isDevelopEnable.booleanValue() && DevelopHelper.getDevelopConfig("slideDebugTip")) {
                textView = (TextView) view.findViewById(R.id.splash_ad_debug_tip);
            }
            boolean showSplash = UnionSplashBiddingHelper.getInstance().showSplash(getActivity(), frameLayout, this.mIsColdLaunch, textView);
            // The show timestamp is recorded whether or not the show succeeded.
            UnionSplashBiddingHelper.getInstance().recordSplashShowTimestamp();

            // A failed show dismisses at once and never starts visibility observation.
            if (!showSplash) {
                showError();
            } else {
                // The latch is reset before observation starts so a new show can time out again.
                this.mTimeoutHandled = false;
                this.mFragmentPageVisibleHelper.registerListener(this.mPageVisibleProgressListener);
                this.mFragmentPageVisibleHelper.startObserveViewVisible();
            }
        } catch (Throwable th) {
            showError();
        }
    }
}
