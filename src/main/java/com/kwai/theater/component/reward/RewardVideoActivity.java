/*
 * Hosts a full-screen rewarded-ad page. launch stores the caller's RewardCallback in a static map
 * keyed by the reward session id, then starts the activity through a proxy with the TubeRewardInfo
 * as an intent extra. onCreate reads that extra, starts a looping loading animation and builds one
 * of three ad managers, giving each the shared pageListener. The listener relays ad events back:
 * it toggles the container, counts shows for reporting, delivers rewards and closes the page. On
 * finish or onDestroy, releaseAndReport releases the manager, notifies the callback once and drops
 * its map entry.
 */
package com.kwai.theater.component.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.core.log.CoreLogger;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallback;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.ServiceRegistry;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.utility.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoActivity extends BaseActivity {
    /**
     * Set only on the KMP load path in onCreate; stays null when another manager is chosen.
     */
    @Nullable
    public KMPRewardAdManager kmpAdManager;
    /**
     * Number of onAdShow calls since onCreate; it is sent with each show report.
     */
    public int adShowCount;
    public FrameLayout containerView;
    /**
     * Set by closePage and finishWithResult just before finish; the release report uses the
     * manager's getRewardResult instead.
     */
    public RewardCallbackInfo finishResult;
    /**
     * Start point for the show-latency report. It is set in onCreate and reset on each ad close,
     * so after a close the next show is timed from that close.
     */
    public long launchTime;
    public LottieAnimationView loadingView;
    public RewardAdManager normalAdPresenter;
    public TubeRewardInfo rewardInfo;
    public TubeRewardAdManager tubePresenter;
    /**
     * Static and shared by all instances: launch adds the caller's callback under the session id,
     * and releaseAndReport removes it. The entry therefore lives from launch until this page's
     * release.
     */
    public static Map<String, RewardCallback> rewardListeners = new ConcurrentHashMap<>();
    /**
     * Makes releaseAndReport act once per page; onCreate replaces it with a fresh false flag.
     */
    public AtomicBoolean finishing = new AtomicBoolean(false);
    /**
     * Handed to whichever manager onCreate builds. Its callbacks may arrive off the UI thread, so
     * every view or page change is posted or run on the UI thread.
     */
    public RewardAdListener pageListener = new RewardAdListener() {
        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void onAdClose() {
            // Restarting the timer here means the next onAdShow reports the delay since this
            // close, not since launch.
            RewardVideoActivity.this.launchTime = System.currentTimeMillis();
            ThreadUtils.postOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    if (RewardVideoActivity.this.containerView != null) {
                        // Value 0 is View.VISIBLE; the container is shown again once the ad
                        // closes.
                        RewardVideoActivity.this.containerView.setVisibility(0);
                    }
                }
            });
        }

        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void onAdComplete() {
            ThreadUtils.postOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    if (RewardVideoActivity.this.containerView != null) {
                        RewardVideoActivity.this.containerView.setVisibility(0);
                    }
                }
            });
        }

        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void onAdShow() {
            // onCreate builds at most one manager, so only one of these forwards fires.
            if (RewardVideoActivity.this.tubePresenter != null) {
                RewardVideoActivity.this.tubePresenter.onAdShow();
            }
            if (RewardVideoActivity.this.kmpAdManager != null) {
                RewardVideoActivity.this.kmpAdManager.onAdShow();
            }
            // Example: the first show 1500 ms after onCreate reports a delay of 1500 and a count
            // of 1.
            RewardVideoActivity.this.adShowCount++;
            UnionRewardMonitor.reportAdShow(System.currentTimeMillis() - RewardVideoActivity.this.launchTime, RewardVideoActivity.this.adShowCount);
            CoreLogger.log("RewardVideoActivity", "Reward onAdShowmAdShowCount:" + RewardVideoActivity.this.adShowCount + "mLaunchTime:" + (System.currentTimeMillis() - RewardVideoActivity.this.launchTime));
            // After a 200 ms delay the container becomes View.INVISIBLE (4), which hides it but
            // keeps its layout space.
            ThreadUtils.postOnUiThreadDelayed(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    if (RewardVideoActivity.this.containerView != null) {
                        RewardVideoActivity.this.containerView.setVisibility(4);
                    }
                }
            }, 200L);
        }

        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void onAdDismiss() {
        }

        // Delivers the reward to the callback registered for this session without closing the
        // page; nothing happens if no callback is found.
        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void addRewardListener(final RewardCallbackInfo rewardCallbackInfo) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardCallback findRewardListener = RewardVideoActivity.this.findRewardListener();
                    if (findRewardListener != null) {
                        findRewardListener.onReward(rewardCallbackInfo);
                    }
                }
            });
        }

        // Goes through closePage, so the page finishes and the failure toast is shown.
        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void removeRewardListener(final RewardCallbackInfo rewardCallbackInfo) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardVideoActivity.this.closePage(rewardCallbackInfo);
                }
            });
        }

        // Finishes with the given result and shows no toast.
        @Override // com.kwai.theater.component.reward.RewardAdListener
        public void setRewardListener(final RewardCallbackInfo rewardCallbackInfo) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardVideoActivity.this.finishWithResult(rewardCallbackInfo);
                }
            });
        }
    };

    /**
     * Maps the proxy activity class to this class, so starting the proxy opens this page.
     */
    @InvokeBy(invokerClass = ServiceRegistry.class, methodId = "initComponentProxyForInvoker")
    public static void registerActivityProxy() {
        ServiceRegistry.registerComponentProxy(ProxyFragmentActivity.RewardAdVideoActivityProxy.class, RewardVideoActivity.class);
    }

    public static void launch(Context context, RewardCallback rewardCallback, TubeRewardInfo tubeRewardInfo) {
        // Registering here as well ensures the mapping exists before the intent below is started.
        registerActivityProxy();
        // With null info no callback is stored, and onCreate will close the page because the extra
        // is missing.
        if (tubeRewardInfo != null) {
            rewardListeners.put(tubeRewardInfo.rewardNativeSessionId, rewardCallback);
        }
        Intent intent = new Intent(context, ProxyFragmentActivity.RewardAdVideoActivityProxy.class);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        intent.putExtra("KEY_REWARD_INFO", tubeRewardInfo);
        context.startActivity(intent);
    }

    /**
     * Each existing manager's result goes to releaseAndReport on the UI thread. onDestroy queues
     * the same work, and the finishing flag lets only the first call act.
     */
    @Override
    public void finish() {
        super.finish();
        CoreLogger.log("RewardVideoActivity", "finish");
        LottieAnimationView lottieAnimationView = this.loadingView;
        if (lottieAnimationView != null) {
            lottieAnimationView.j();
        }
        if (this.normalAdPresenter != null) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                    rewardVideoActivity.releaseAndReport(rewardVideoActivity.normalAdPresenter.getRewardResult());
                }
            });
        }
        if (this.tubePresenter != null) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                    rewardVideoActivity.releaseAndReport(rewardVideoActivity.tubePresenter.getRewardResult());
                }
            });
        }
        if (this.kmpAdManager != null) {
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                public void doTask() {
                    RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                    rewardVideoActivity.releaseAndReport(rewardVideoActivity.kmpAdManager.getRewardResult());
                }
            });
        }
    }

    /**
     * Offers the back press to each manager's handler in turn; a handler returning true consumes
     * it. The default behaviour runs only when no handler exists or none consumes it.
     */
    @Override
    public void onBackPressed() {
        RewardAdManager rewardAdManager = this.normalAdPresenter;
        if (rewardAdManager == null || rewardAdManager.getBackPressHandler() == null || !this.normalAdPresenter.getBackPressHandler().onBackPressed()) {
            TubeRewardAdManager tubeRewardAdManager = this.tubePresenter;
            if (tubeRewardAdManager == null || tubeRewardAdManager.getBackPressHandler() == null || !this.tubePresenter.getBackPressHandler().onBackPressed()) {
                KMPRewardAdManager kMPRewardAdManager = this.kmpAdManager;
                if (kMPRewardAdManager == null || kMPRewardAdManager.getBackPressHandler() == null || !this.kmpAdManager.getBackPressHandler().onBackPressed()) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // If the extra is absent or unreadable, the page closes before any view is set up; no
        // manager exists yet, so finish does not reach releaseAndReport.
        if (!loadRewardInfo()) {
            closePage(new RewardCallbackInfo());
            return;
        }
        this.launchTime = System.currentTimeMillis();
        this.adShowCount = 0;
        // Each creation gets its own flag, so a new page can report even if an earlier one already
        // did.
        this.finishing = new AtomicBoolean(false);
        // The theme must be set before setContentView so the layout inflates with it.
        getActivity().setTheme(RewardStyles.styleId);
        setContentView(RewardLayouts.rewardVideoLayout);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // FLAG_TRANSLUCENT_STATUS
            window.addFlags(67108864);
            window.setStatusBarColor(0);
        }
        // These views must be looked up after setContentView; the listener and finish both read
        // them later.
        this.containerView = (FrameLayout) findViewById(RewardViewIds.containerViewId);
        this.loadingView = (LottieAnimationView) findViewById(RewardViewIds.loadingViewId);
        this.loadingView.setAnimation(ThemeUtils.isDarkTheme() ? RewardStrings.darkLoadingAnimation : RewardStrings.lightLoadingAnimation);
        // A repeat count of -1 loops the animation until the page ends.
        this.loadingView.setRepeatCount(-1);
        // In dark theme the animation plays 1.2 times faster at 80% opacity.
        if (ThemeUtils.isDarkTheme()) {
            this.loadingView.setSpeed(1.2f);
            this.loadingView.setAlpha(0.8f);
        }
        this.loadingView.r();
        CompactUtils.applySystemBarStyle(getActivity(), -16777216, false);
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setNavigationBarColor(-16777216);
        }
        AggregationConfigManager aggregationConfigManager = AggregationConfigManager.INSTANCE;
        CoreLogger.log("RewardVideoActivity", "enable kmp load:" + aggregationConfigManager.isKmpLoadEnabled());
        // Manager choice: KMP when enabled; otherwise the tube manager when enabled and
        // rewardStyle is not 1; otherwise the normal manager. Each branch returns, so only one
        // manager is created.
        if (aggregationConfigManager.isKmpLoadEnabled()) {
            this.kmpAdManager = new KMPRewardAdManager(this.rewardInfo, this.pageListener);
            this.kmpAdManager.loadAd(this);
            return;
        }
        TubeRewardInfo tubeRewardInfo = this.rewardInfo;
        // Example: with KMP off and tube enabled, rewardStyle 1 falls through to the normal
        // manager, while rewardStyle 2 uses the tube manager.
        if (AppConfig.rewardAdConfig.getValue().isTubeRewardEnabled() && tubeRewardInfo.rewardStyle != 1) {
            this.tubePresenter = new TubeRewardAdManager(tubeRewardInfo, this.pageListener);
            this.tubePresenter.loadAd(this);
            return;
        }
        this.normalAdPresenter = new RewardAdManager(tubeRewardInfo, this.pageListener);
        this.normalAdPresenter.loadAd(this);
    }

    @Override
    public void onDestroy() {
        // Any throwable in teardown is reported through ServiceProvider instead of propagating.
        try {
            LottieAnimationView lottieAnimationView = this.loadingView;
            if (lottieAnimationView != null) {
                lottieAnimationView.j();
            }
            if (this.normalAdPresenter != null) {
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                    public void doTask() {
                        RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                        rewardVideoActivity.releaseAndReport(rewardVideoActivity.normalAdPresenter.getRewardResult());
                    }
                });
            }
            if (this.tubePresenter != null) {
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                    public void doTask() {
                        RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                        rewardVideoActivity.releaseAndReport(rewardVideoActivity.tubePresenter.getRewardResult());
                    }
                });
            }
            if (this.kmpAdManager != null) {
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                    public void doTask() {
                        RewardVideoActivity rewardVideoActivity = RewardVideoActivity.this;
                        rewardVideoActivity.releaseAndReport(rewardVideoActivity.kmpAdManager.getRewardResult());
                    }
                });
            }
            // Called last, after the release tasks have been queued or run.
            super.onDestroy();
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        CoreLogger.log("RewardVideoActivity", "Reward onSaveInstanceState");
    }

    /**
     * Used on load failure: it records the result, shows a fixed toast message and finishes the
     * page.
     */
    public final void closePage(RewardCallbackInfo rewardCallbackInfo) {
        CoreLogger.log("RewardVideoActivity", "closePage");
        this.finishResult = rewardCallbackInfo;
        ToastUtils.showToast("广告加载失败，请稍后重试");
        finish();
    }

    /**
     * Normal completion path: it records the result and finishes without a toast.
     */
    public void finishWithResult(RewardCallbackInfo rewardCallbackInfo) {
        CoreLogger.log("RewardVideoActivity", "finish");
        this.finishResult = rewardCallbackInfo;
        finish();
    }

    /**
     * Returns null when the info or its session id is missing. Otherwise it looks up the static
     * map, which also gives null once releaseAndReport has removed the entry.
     */
    public RewardCallback findRewardListener() {
        TubeRewardInfo tubeRewardInfo = this.rewardInfo;
        if (tubeRewardInfo == null || tubeRewardInfo.rewardNativeSessionId == null) {
            return null;
        }
        Map<String, RewardCallback> map = rewardListeners;
        // The map is static and not final, so it is checked before use.
        if (map == null) {
            return null;
        }
        return map.get(this.rewardInfo.rewardNativeSessionId);
    }

    /**
     * Returns true only when a TubeRewardInfo was read. If reading throws, the error is logged and
     * the extra removed, and the method returns false when no earlier info was set.
     */
    public final boolean loadRewardInfo() {
        try {
            this.rewardInfo = (TubeRewardInfo) getIntent().getSerializableExtra("KEY_REWARD_INFO");
            if (this.rewardInfo == null) {
                return false;
            }
        } catch (Throwable th) {
            CoreLogger.logError(th);
            try {
                // A failure while removing the extra is ignored, so it cannot abort onCreate.
                getIntent().removeExtra("KEY_REWARD_INFO");
            } catch (Throwable unused) {
            }
        }
        return this.rewardInfo != null;
    }

    public void releaseAndReport(RewardCallbackInfo rewardCallbackInfo) {
        // Report only once, whichever of finish/onDestroy gets here first
        if (this.finishing.get()) {
            return;
        }
        // The flag is set before any release, so a second call from finish or onDestroy returns at
        // the check above.
        this.finishing.set(true);
        // Every existing manager is released before the callback hears of the close.
        RewardAdManager rewardAdManager = this.normalAdPresenter;
        if (rewardAdManager != null) {
            rewardAdManager.release();
        }
        TubeRewardAdManager tubeRewardAdManager = this.tubePresenter;
        if (tubeRewardAdManager != null) {
            tubeRewardAdManager.release();
        }
        KMPRewardAdManager kMPRewardAdManager = this.kmpAdManager;
        if (kMPRewardAdManager != null) {
            kMPRewardAdManager.release();
        }
        // The callback is looked up before the map entry is removed at the end; removing it first
        // would make this lookup return null.
        RewardCallback findRewardListener = findRewardListener();
        if (findRewardListener != null) {
            findRewardListener.onPageClose(rewardCallbackInfo);
        }
        // Example: a reward count of 0 gives onPageClose then onNoReward; a count of 2 gives only
        // onPageClose.
        if (rewardCallbackInfo.getRewardCount() <= 0 && findRewardListener != null) {
            findRewardListener.onNoReward(rewardCallbackInfo);
        }
        TubeRewardInfo tubeRewardInfo = this.rewardInfo;
        // A null or empty session id leaves the map untouched.
        if (tubeRewardInfo == null || StringUtils.isEmpty(tubeRewardInfo.rewardNativeSessionId)) {
            return;
        }
        rewardListeners.remove(this.rewardInfo.rewardNativeSessionId);
    }
}
