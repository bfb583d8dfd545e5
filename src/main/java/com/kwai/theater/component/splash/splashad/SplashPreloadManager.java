/*
 * Preloads splash ads from several ad networks and decides when a preloaded ad is shown again
 * after the app returns to the foreground. init reads the splash config, then either preloads
 * once, or registers an app lifecycle listener and preloads at start. It uses the listener only
 * when the configured show time is non-negative. preloadAd checks show conditions, resets the
 * shared state in UnionSplashHelper, and dispatches one load per configured sdk name. Every loader
 * reports through the single unionListener, which forwards to the external listener and stamps
 * preloadTimes. Going to the background may start a hot-start preload when the cached winner is
 * expired or invalid; coming back to the foreground may show the splash.
 */
package com.kwai.theater.component.splash.splashad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.kwai.KwaiSplashLoader;
import com.kwai.theater.component.base.ad.splash.kwaiunion.KwaiUnionSplashLoader;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallbackAdapter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdConfig;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashAdLoader;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashFeedLoader;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashAdLoader;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashFeedLoader;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashAdLoadUtil;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashAdManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.item.model.AdConfigItem;
import com.kwai.theater.framework.config.config.item.model.splash.SplashConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashConfigItem;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class SplashPreloadManager {

    /**
     * Epoch milliseconds of the last result data per network type (1 union, 2 kwai, 3 bqt, 4 ylh,
     * 5 csj, as assigned in the preload methods). unionListener.onResultData writes it; isExpired
     * and getPreloadTime read it.
     */
    public final Map<Integer, Long> preloadTimes = new HashMap<>();

    /**
     * Stored by init and reused by lifecycle-triggered preloads, so init must run before the app
     * goes to the background.
     */
    public Context context;
    /**
     * 已发起过热启动预加载
     */
    public boolean hotStart;
    /**
     * Guards registerLifecycle so the listener is added to LifecycleManager at most once.
     */
    public boolean isLifecycleRegistered;
    /**
     * Null until init runs. The preload, expiry and background methods dereference it without a
     * check, so they rely on init having found a config. Only preloadIfConfigured tests it for
     * null.
     */
    public SplashConfigItem splashConfig;
    /**
     * Set to true by canPreload for cold-start preloads only; nothing in this class resets it to
     * false.
     */
    public boolean preloadPending;
    /**
     * Makes showAdOnForeground skip the first foreground event after registration, so the splash
     * is not shown on the initial resume.
     */
    public boolean isFirstResume = true;
    /**
     * External receiver for forwarded ad callbacks. When it is null, unionListener still records
     * preload times but drops the callback itself.
     */
    public UnionAdCallback listener;

    public SplashPreloadManager() {
    }

    /**
     * Returns the single shared instance held by InstanceHolder.
     */
    public static SplashPreloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * With config enabled and showTime 0 or more (for example 5), the new strategy registers the
     * lifecycle listener and runs preloadOnStart. With showTime -1, one cold-start preload runs
     * and no lifecycle listener is registered, so no hot-start preloads happen later. A null
     * config item or a disabled config leaves everything but context unset.
     */
    public void init(Context context) {
        this.context = context;
        splashConfig = AppConfig.instance.getConfig().getSplashConfigItem();
        if (splashConfig == null) {
            return;
        }
        SplashConfig config = splashConfig.getConfig();
        if (!config.isEnabled()) {
            return;
        }
        // Initialised before any preload because canPreload and resetPreloadState consult this
        // helper.
        UnionSplashHelper.getInstance().init();
        if (config.getShowTime() >= 0) {
            Logger2.log("UnionSplashPreloadManager", "开屏广告使用新展示策略");
            registerLifecycle();
            preloadOnStart();
        } else {
            Logger2.log("UnionSplashPreloadManager", "开屏广告使用线上展示策略");
            preloadAd(context, false);
        }
    }

    /**
     * One adapter instance is passed to every network loader, so results from all networks funnel
     * through here before reaching the external listener.
     */
    public final UnionAdCallbackAdapter unionListener = new UnionAdCallbackAdapter() {

        @Override
        public void onSplashSuccess(int type, long requestDuration, IHostGdtAdSplash ad) {
            if (listener != null) {
                listener.onSplashSuccess(type, requestDuration, ad);
            }
        }

        @Override
        public void onSplashError(
                int type,
                int errorCode,
                String errorMsg,
                IHostGdtAdSplash ad) {
            if (listener != null) {
                listener.onSplashError(type, errorCode, errorMsg, ad);
            }
        }

        @Override
        public void onFeedSuccess(int type, long requestDuration, IHostGdtAdFeed ad) {
            if (listener != null) {
                listener.onFeedSuccess(type, requestDuration, ad);
            }
        }

        @Override
        public void onFeedError(int type, int errorCode, String errorMsg, IHostGdtAdFeed ad) {
            if (listener != null) {
                listener.onFeedError(type, errorCode, errorMsg, ad);
            }
        }

        @Override
        public void onResultData(int type, long requestDuration, AdResultData adResultData) {
            if (listener != null) {
                listener.onResultData(type, requestDuration, adResultData);
            }
            // Stamped after forwarding. This timestamp is the freshness baseline isExpired
            // compares against the configured cache expiry.
            preloadTimes.put(type, System.currentTimeMillis());
        }

        @Override
        public void onAdError(int type, int code, String message) {
            if (listener != null) {
                listener.onAdError(type, code, message);
            }
        }

        @Override
        public void onAdLoaded(int type) {
            if (listener != null) {
                listener.onAdLoaded(type);
            }
        }

        @Override
        public void onAdRemoved(int type) {
            if (listener != null) {
                listener.onAdRemoved(type);
            }
        }

        @Override
        public void onADDismissed(int type) {
            if (listener != null) {
                listener.onADDismissed(type);
            }
            Logger2.log("UnionSplashPreloadManager", "开屏广告关闭");
        }
    };

    public final ActivityLifecycleAdapter lifecycleListener =
            new ActivityLifecycleAdapter() {

                @Override
                public void onBackToBackground() {
                    super.onBackToBackground();
                    // A failure in the background preload is reported instead of thrown, so it
                    // cannot break the lifecycle manager's dispatch to other listeners.
                    try {
                        preloadOnBackground();
                    } catch (Throwable throwable) {
                        ServiceProvider.reportException(throwable);
                    }
                }

                @Override
                public void onBackToForeground() {
                    super.onBackToForeground();
                    // The show decision is posted through ThreadUtils rather than run inside the
                    // lifecycle callback.
                    ThreadUtils.post(
                            new TaskRunnable() {
                                @Override
                                public void doTask() {
                                    showAdOnForeground();
                                }
                            });
                }
            };

    public final void registerLifecycle() {
        if (!isLifecycleRegistered) {
            isLifecycleRegistered = true;
            LifecycleManager.getInstance().registerListener(lifecycleListener);
        }
    }

    /**
     * True only on API level 31 (S) when the enableBdLimit switch is on; preloadBqt then skips its
     * request.
     */
    public final boolean isAndroid12Blocked() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.S
                && SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit);
    }

    /**
     * True below API 24 (N); preloadCsj does nothing on such devices.
     */
    public final boolean isAndroidBelowN() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public void setListener(UnionAdCallback listener) {
        this.listener = listener;
    }

    /**
     * Order matters. canPreload gates the run, then resetPreloadState clears the previous round's
     * result, winner and ecpm. That reset happens before the empty-list check, so an empty ad list
     * still wipes old results but starts no loads. Any exception, including one from dispatch, is
     * reported and ends the run quietly.
     */
    public void preloadAd(Context context, boolean isHotStart) {
        try {
            if (!canPreload(isHotStart)) {
                return;
            }
            Logger2.log("UnionSplashPreloadManager", "preloadAd");
            resetPreloadState();
            // Delay is taken from the config through the helper's default handling and passed to
            // every network in its params map.
            int delayTime =
                    SplashAdConfigHelper.getAdnConfigOrDefault(splashConfig.getConfig().getDelayTime());
            List<AdConfigItem> adConfigItems = splashConfig.getConfig().getAdConfigItems();
            if (CollectionUtils.isEmpty(adConfigItems)) {
                return;
            }
            if (isHotStart) {
                // Only set on the hot path, and only once a non-empty ad list is confirmed; it
                // stays true afterwards.
                hotStart = true;
            }
            // Each preload method appends its type int to this list after its load call returns
            // without throwing, so after dispatch the list names the networks actually started.
            List<Integer> adnType = newAdTypeList();
            dispatchPreload(context, adConfigItems, adnType, delayTime, isHotStart);
            // Reported after all dispatches so the tags reflect the started networks; the second
            // argument is true for a cold start.
            SplashMonitorReporter.reportSplashLoadTags(adnType, !isHotStart);
        } catch (Throwable throwable) {
            ServiceProvider.reportException(throwable);
        }
    }

    /**
     * Refuses when the helper's show conditions fail or a show has already been called for the
     * current result. Only a cold-start attempt marks preloadPending, and that mark is set just
     * before returning true.
     */
    public final boolean canPreload(boolean isHotStart) {
        if (!UnionSplashHelper.getInstance().checkShowConditions()) {
            return false;
        }
        if (UnionSplashHelper.getInstance().hasCallShow()) {
            return false;
        }
        if (!isHotStart) {
            preloadPending = true;
        }
        return true;
    }

    /**
     * Clearing priceMap here prevents prices from the previous round from mixing with the new one.
     * Each preload method then puts its own placeholder entry.
     */
    public final List<Integer> newAdTypeList() {
        UnionSplashHelper.getInstance().priceMap.clear();
        List<Integer> list = new CopyOnWriteArrayList<>();
        SplashMonitorReporter.resetSessionId();
        return list;
    }

    /**
     * The value -1 is the "none yet" sentinel for both ecpm and the winning ad type. Clearing
     * hasCallShow and hasAdError lets a fresh round be shown and judged.
     */
    public final void resetPreloadState() {
        UnionSplashHelper helper = UnionSplashHelper.getInstance();
        helper.setEcpm(-1L);
        helper.clearAdResult();
        helper.setWinnerAdTypeValue(-1);
        helper.setHasCallShow(false);
        helper.setHasAdError(false);
    }

    /**
     * Before any splash has been shown (count 0) it always preloads. After that, it preloads only
     * if shouldShowSplash(false) allows it; both branches make the same cold-start call.
     */
    public final void preloadOnStart() {
        if (UnionSplashHelper.getInstance().getShowCount() == 0) {
            preloadAd(context, false);
        } else if (UnionSplashHelper.getInstance().shouldShowSplash(false)) {
            preloadAd(context, false);
        }
    }

    /**
     * Each network is started in the order of configList, and each reports its load before calling
     * its loader. Unknown sdk names are ignored, and a duplicated name starts that network twice.
     * A null sdk name makes the string switch throw NullPointerException, which preloadAd catches,
     * so the later networks are skipped.
     */
    public final void dispatchPreload(
            Context context,
            List<AdConfigItem> configList,
            List<Integer> types,
            final int delayTime,
            boolean isHotStart) {

        // With preload disabled on a cold start, the splash component's start time is stamped now,
        // before any network request goes out.
        if (!SplashAdConfigHelper.isSplashPreloadEnabled() && !isHotStart) {
            ((SplashComponent) ComponentManager.get(SplashComponent.class)).setSplashTime(System.currentTimeMillis());
        }
        for (AdConfigItem adConfigItem : configList) {
            String sdkName = adConfigItem.getSdkName();
            switch (sdkName) {
                case "kwai":
                    preloadKwai(types, isHotStart);
                    break;
                case "union":
                    preloadUnion(types, isHotStart);
                    break;
                case "csj":
                    preloadCsj(context, types, delayTime, isHotStart);
                    break;
                case "ylh":
                    preloadYlh(context, types, delayTime, isHotStart);
                    break;
                case "bqt":
                    preloadBqt(context, types, delayTime, isHotStart);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 百青藤
     */
    public final void preloadBqt(Context context, List<Integer> types, int delayTime,
                            boolean isHotStart) {
        // Params are built before the API 31 check, so a blocked device builds them and discards
        // them.
        Map<String, Object> params = buildParams(delayTime, isHotStart);
        if (isAndroid12Blocked()) {
            Logger2.log("UnionSplashPreloadManager", "当前设备是Android 12，暂时屏蔽百度广告");
            return;
        }
        Logger2.log("UnionSplashPreloadManager", "当前设备不是Android 12，允许请求百度广告");
        try {
            // Reported before the load with the types list as it stands, which holds only the
            // networks started earlier in this round.
            SplashMonitorReporter.reportSplashLoadWithList(types, !isHotStart,
                    3,
                    SplashAdConfigHelper.getAdnConfigType(
                            3, splashConfig.getConfig()),
                    SplashAdConfigHelper.getAdnConfigPrice(
                            3, splashConfig.getConfig()));
            // Self-render config uses the feed loader and records a fixed placeholder position id.
            // Otherwise the splash loader starts once its SDK is ready and records its own
            // position id. In both cases the price is the -1 placeholder until bidding fills it.
            if (SplashAdConfigHelper.isSelfRenderAd(3,
                    splashConfig.getConfig())) {
                BqtSplashFeedLoader.preload(params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(3,
                        new Pair<>(-1L, "BQT_SPLASH_POS_ID"));
            } else {
                BqtSplashAdLoader.preloadWhenSdkReady(context, params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(3,
                        new Pair<>(-1L, BqtSplashAdLoader.getPosId()));
            }
            // Reached only when the calls above did not throw; otherwise type 3 is left out and
            // the catch reports code 101 with the exception message.
            types.add(3);
        } catch (Throwable throwable) {
            SplashMonitorReporter.reportSplashLoadErrorCode(
                    3,
                    101,
                    throwable.getMessage(),
                    0L,
                    !isHotStart);
        }
    }

    /**
     * 穿山甲
     */
    public final void preloadCsj(Context context, List<Integer> types, int delayTime,
                            boolean isHotStart) {
        // No load report, request or error report is made below API 24; type 5 simply never joins
        // the list.
        if (isAndroidBelowN()) {
            return;
        }
        try {
            SplashMonitorReporter.reportSplashLoadWithList(types, !isHotStart,
                    5,
                    SplashAdConfigHelper.getAdnConfigType(
                            5, splashConfig.getConfig()),
                    SplashAdConfigHelper.getAdnConfigPrice(
                            5, splashConfig.getConfig()));

            Map<String, Object> params = buildParams(delayTime, isHotStart);
            params.put("delayTime", delayTime);
            // Same self-render choice as preloadBqt: the feed loader with a fixed id, or the
            // splash loader with its reported position id.
            if (SplashAdConfigHelper.isSelfRenderAd(5, splashConfig.getConfig())) {
                CsjSplashFeedLoader.preload(params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(5,
                        new Pair<>(-1L, "CSJ_SPLASH_POS_ID"));
            } else {
                CsjSplashAdLoader.preloadWhenSdkReady(context, params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(5,
                        new Pair<>(-1L, CsjSplashAdLoader.getPosId()));
            }
            types.add(5);
        } catch (Throwable throwable) {
            SplashMonitorReporter.reportSplashLoadErrorCode(
                    5,
                    101,
                    throwable.getMessage(),
                    0L,
                    !isHotStart);
        }
    }

    /**
     * 优量汇
     */
    public final void preloadYlh(Context context, List<Integer> types, int delayTime,
                            boolean isHotStart) {
        // Unlike the other third-party networks, this one has no API level gate.
        try {
            SplashMonitorReporter.reportSplashLoadWithList(types, !isHotStart,
                    4,
                    SplashAdConfigHelper.getAdnConfigType(
                            4, splashConfig.getConfig()),
                    SplashAdConfigHelper.getAdnConfigPrice(
                            4, splashConfig.getConfig()));

            Map<String, Object> params = buildParams(delayTime, isHotStart);
            // Self-render goes through YlhSplashAdLoadUtil.preloadAd; otherwise YlhSplashAdManager
            // loads the splash ad directly with the context.
            if (SplashAdConfigHelper.isSelfRenderAd(4, splashConfig.getConfig())) {
                YlhSplashAdLoadUtil.preloadAd(params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(4,
                        new Pair<>(-1L, "YLH_SPLASH_POS_ID"));
            } else {
                YlhSplashAdManager.loadSplashAd(context, params, unionListener);
                UnionSplashHelper.getInstance().priceMap.put(4,
                        new Pair<>(-1L, YlhSplashAdManager.getPosId()));
            }
            types.add(4);
        } catch (Throwable throwable) {
            SplashMonitorReporter.reportSplashLoadErrorCode(
                    4,
                    101,
                    throwable.getMessage(),
                    0L,
                    !isHotStart);
        }
    }

    /**
     * The first loader argument is true for a cold start. No self-render branch exists here, and
     * the price entry uses the configured splash position id.
     */
    public final void preloadKwai(List<Integer> types, boolean isHotStart) {
        try {
            SplashMonitorReporter.reportSplashLoadWithList(types, !isHotStart,
                    2,
                    SplashAdConfigHelper.getAdnConfigType(
                            2, splashConfig.getConfig()),
                    SplashAdConfigHelper.getAdnConfigPrice(
                            2, splashConfig.getConfig()));

            KwaiSplashLoader.loadSplashAd(!isHotStart, unionListener, false);
            types.add(2);
            UnionSplashHelper.getInstance().priceMap.put(2,
                    new Pair<>(-1L, UnionAdConfig.splashPosId.toString()));
        } catch (Throwable throwable) {
            SplashMonitorReporter.reportSplashLoadErrorCode(
                    2,
                    101,
                    throwable.getMessage(),
                    0L,
                    !isHotStart);
        }
    }

    /**
     * 自有联盟
     */
    public final void preloadUnion(List<Integer> types, boolean isHotStart) {
        // Uses the same loader argument convention as preloadKwai. Its price entry records the
        // feed position id, not the splash one.
        try {
            SplashMonitorReporter.reportSplashLoadWithList(types, !isHotStart,
                    1,
                    SplashAdConfigHelper.getAdnConfigType(
                            1, splashConfig.getConfig()),
                    SplashAdConfigHelper.getAdnConfigPrice(
                            1, splashConfig.getConfig()));

            KwaiUnionSplashLoader.loadSplashAd(!isHotStart, unionListener);
            types.add(1);
            UnionSplashHelper.getInstance().priceMap.put(1,
                    new Pair<>(-1L, UnionAdConfig.feedPosId.toString()));
        } catch (Throwable throwable) {
            SplashMonitorReporter.reportSplashLoadErrorCode(
                    1,
                    101,
                    throwable.getMessage(),
                    0L,
                    !isHotStart);
        }
    }

    /**
     * The "isPreload" key carries the hot-start flag. For example, delayTime 500 on a hot start
     * gives {delayTime=500, isPreload=true}.
     */
    public Map<String, Object> buildParams(int delayTime, boolean isHotStart) {
        Map<String, Object> params = new HashMap<>();
        params.put("delayTime", delayTime);
        params.put("isPreload", isHotStart);
        return params;
    }

    public boolean getPreloadPending() {
        return preloadPending;
    }

    public void clearPreloadTimes() {
        preloadTimes.clear();
    }

    public boolean getHotStart() {
        return hotStart;
    }

    /**
     * Eligible when background monitoring is enabled, or when the time since the splash display
     * start reaches showTime minutes. For example, showTime 5 gives 300000 ms, and going to the
     * background 400000 ms after display qualifies. A preload then starts only if isAdReady
     * returns true, which here means the cached winner is expired or invalid.
     */
    public final void preloadOnBackground() {
        long enterBackgroundTime = System.currentTimeMillis();
        long splashAdDisplayStartTime =
                UnionSplashHelper.getInstance().getDisplayStartTime(true);
        long allowedStateDuration = enterBackgroundTime - splashAdDisplayStartTime;
        long splashAdShowTime =
                TimeUnit.MINUTES.toMillis(splashConfig.getConfig().getShowTime());
        boolean backgroundMonitorEnable =
                AppConfig.instance.getConfig().getBackgroundConfig().isEnabled();
        boolean hotStart = backgroundMonitorEnable || allowedStateDuration >= splashAdShowTime;
        if (hotStart
                && isAdReady(
                        UnionSplashHelper.getInstance().getWinnerAdTypeValue(),
                        UnionSplashHelper.getInstance().getAdResultData())) {
            Logger2.log("UnionSplashPreloadManager", "退到后台，准备预加载热启动广告");
            preloadAd(context, true);
        }
    }

    /**
     * The first resume is always skipped. After that, a launch count above 1 suppresses the ad,
     * and shouldShowSplash(true) must allow it. The ad is shown only if a SplashComponent is
     * registered, on the current activity.
     */
    public final void showAdOnForeground() {
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (SdkVersion.launchCount > 1) {
            Logger2.log("UnionSplashPreloadManager", "回到前台，启动次数大于1，不展示广告");
            // Reset to 1 so this check blocks only one foreground return; the next return falls
            // through to shouldShowSplash.
            SdkVersion.launchCount = 1;
            return;
        }
        if (!UnionSplashHelper.getInstance().shouldShowSplash(true)) {
            return;
        }
        SplashComponent splashComponent = ComponentManager.get(SplashComponent.class);
        if (splashComponent != null) {
            Logger2.log("UnionSplashPreloadManager", "回到前台，展示广告");
            splashComponent.showSplash(LifecycleManager.getInstance().getCurrentActivity());
        }
    }

    /**
     * Returns -1 when the type has no entry or maps to null, so callers get a number either way.
     */
    @Nullable
    public Long getPreloadTime(int adnType) {
        boolean contains = preloadTimes.containsKey(adnType);
        if (contains) {
            return preloadTimes.get(adnType) != null ? preloadTimes.get(adnType) : -1;
        } else {
            return -1L;
        }
    }

    /**
     * Self-render bidding winners are judged by the cached third-party ad object; all other
     * winners by the age of their last result. Both paths return true when the cached ad cannot be
     * reused.
     */
    public boolean isAdReady(int winnerAdTypeValue, @Nullable AdResultData resultData) {
        if (SplashAdConfigHelper.isSelfRenderAd(winnerAdTypeValue, splashConfig.getConfig())
                && SplashAdConfigHelper.isBiddingAdType(winnerAdTypeValue)) {
            return isThirdPartyAdValid(winnerAdTypeValue, resultData);
        } else {
            return isExpired(winnerAdTypeValue);
        }
    }

    /**
     * Returns true (unusable) for null result data, missing third-party info, a type other than 3,
     * 4 or 5, an object not implementing the matching host feed interface, or an ad reporting
     * isValid() false. It returns false only for a valid object of the matching type.
     */
    public final boolean isThirdPartyAdValid(
            int winnerAdTypeValue, @Nullable AdResultData resultData) {
        boolean expiredByCache = true;
        if (resultData != null && resultData.mThirdAdInfo != null) {
            switch (winnerAdTypeValue) {
                case 4:
                    expiredByCache = !(resultData.mThirdAdInfo.ylhLoadAdClass instanceof IHostGdtAdFeed
                            && ((IHostGdtAdFeed) resultData.mThirdAdInfo.ylhLoadAdClass).isValid());
                    break;
                case 3:
                    expiredByCache = !(resultData.mThirdAdInfo.bqtLoadAdClass instanceof IHostBdAdFeed
                            && ((IHostBdAdFeed) resultData.mThirdAdInfo.bqtLoadAdClass).isValid());
                    break;
                case 5:
                    expiredByCache = !(resultData.mThirdAdInfo.csjLoadAdClass instanceof IHostCsjAdFeed
                            && ((IHostCsjAdFeed) resultData.mThirdAdInfo.csjLoadAdClass).isValid());
                    break;
                default:
                    expiredByCache = true;
            }
        }
        return expiredByCache;
    }

    /**
     * True when no time is stored, the time is 0 or less, or the age has reached the expiry. For
     * example, stored 1000, now 61000 and expiry 60000 give age 60000 >= 60000, so the ad counts
     * as expired.
     */
    public final boolean isExpired(int adType) {
        Long time = preloadTimes.get(adType);
        return time == null
                || time <= 0
                || System.currentTimeMillis() - time
                >= SplashAdConfigHelper.getCacheExpireMillis(adType, splashConfig.getConfig());
    }

    /**
     * Starts a hot-start preload only under the new show strategy (showTime 0 or more), checking
     * config presence first.
     */
    public void preloadIfConfigured() {
        if (splashConfig != null
                && splashConfig.getConfig() != null
                && splashConfig.getConfig().getShowTime() >= 0) {
            preloadAd(context, true);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded through getInstance. The
     * lint suppression covers the Context the instance keeps.
     */
    public static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final SplashPreloadManager INSTANCE = new SplashPreloadManager();

        public static SplashPreloadManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
