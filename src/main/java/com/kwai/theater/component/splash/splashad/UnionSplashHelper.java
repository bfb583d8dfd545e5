/*
 * Keeps one splash-ad bidding round in a process-wide singleton, decides whether a splash may be
 * shown on cold or hot start, and shows the winning ad either through a network SDK's own splash
 * view or through a TK-rendered self-render view. init() hands splashListener to
 * SplashPreloadManager and registers the TK-ready hook. preloadAds() then initializes each
 * configured network SDK. As bids arrive, splashListener keeps the highest-ecpm result in
 * mWinnerAdType, mWinnerEcpm and mAdResult, and forwards events to external listeners.
 * showSplash() sets mHasCallShow, which freezes the winner, and picks a render path by ad type.
 * releaseAd() destroys the winner's SDK object and clears the winner so the next round can start.
 */
package com.kwai.theater.component.splash.splashad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.ByteDanceAdManager;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.SplashEventInfo;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.component.base.ad.union.widget.UnionAdConfig;
import com.kwai.theater.component.base.ad.union.ylh.GdtAdManager;
import com.kwai.theater.component.base.core.offline.api.tk.OfflineTkApi;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashAdLoader;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashAdLoader;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashAdManager;
import com.kwai.theater.component.splash.splashad.util.SplashYlhBiddingHelper;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.item.model.AdConfigItem;
import com.kwai.theater.framework.config.config.item.model.AdnConfigItem;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.config.config.item.model.splash.SplashConfigItem;
import com.kwai.theater.framework.config.config.item.model.splash.SplashConfigModel;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.SplashControl;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All callers reach the same instance through getInstance(), so the winner, flags and listeners
 * below are shared by every component that loads or shows a splash.
 */
public class UnionSplashHelper {

    private static final String TAG = "UnionSplashHelper";

    /**
     * Written by onResultData when a higher ecpm arrives, or taken from the cache in showSplash;
     * cleared by releaseAd and clearAdResult. showTkSplash reports error 104 and refuses to render
     * while it is null.
     */
    @Nullable
    private AdResultData mAdResult;    // 竞胜或缓存的广告数据

    /**
     * Set on every showSplash call and read by the callbacks to tag their reports, so callbacks
     * that fire before the first show report it as false.
     */
    private boolean mIsColdLaunch;
    /**
     * In-memory copy of the persisted last-show time; 0 means not yet loaded, and
     * getDisplayStartTime fills it lazily on the first hot-start check.
     */
    private long mLastShowTimestamp;
    /**
     * Becomes true through the TK-ready listener registered in init and is never cleared here;
     * until then showTkSplash fails with code 105.
     */
    private boolean mTkReady;
    /**
     * Wall-clock milliseconds taken at a cold-start show; onAdLoaded subtracts it to get the
     * show-to-exposure time.
     */
    private long mShowStartTime;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a callback is iterating
     * without a ConcurrentModificationException.
     */
    private final List<UnionAdCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only after preloadAds has initialized the SDKs; it stops repeated preloads, gates launch
     * counting, and makes checkShowConditions fail unless preload is enabled.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Starts at -1, so the first bid with an ecpm of 0 or more becomes the winner.
     */
    private long mWinnerEcpm = -1;
    /**
     * -1 means no winner. isDataReady needs a value above 0, and showSplash falls back to the
     * cache only while it is -1.
     */
    private int mWinnerAdType = -1;
    /**
     * Once true, onResultData stops changing the winner, so a bid that arrives after showing
     * starts cannot replace the ad being shown.
     */
    private final AtomicBoolean mHasCallShow = new AtomicBoolean(false);
    /**
     * Set by the feed and splash error callbacks; when true, showSplash reports a bidding error
     * instead of finalizing the bidding.
     */
    private final AtomicBoolean mHasAdError = new AtomicBoolean(false);
    /**
     * The SplashEventInfo that showSplash matched to the winner; the union exposure, click and
     * close logs are skipped while it is null.
     */
    private SplashEventInfo mWinnerMonitorModel;
    /**
     * Holds only the most recent error code; earlier codes are overwritten.
     */
    private final AtomicInteger mLastErrorCode = new AtomicInteger(-1);
    /**
     * Loaded by init and preloadAds. onAdLoaded, onAdClicked and the show paths call
     * getConfigModel() on it without a null check, so one of those two methods must have run
     * first.
     */
    private SplashConfigItem mSplashConfig;
    /**
     * The last TK-rendered view, kept so releaseAd can release it.
     */
    private SplashSelfRenderAd mSplashView;

    /**
     * The single callback given to SplashPreloadManager and to each SplashSelfRenderAd. It updates
     * the bidding state and reports, then forwards the load, click, error and dismiss events to
     * the external listeners.
     */
    private final UnionAdCallback splashListener = new UnionAdCallback() {
        @Override
        public void onResultData(int adType, long ecpm, AdResultData item) {
            // 广告已展示，则不再参与竞价
            if (!mHasCallShow.get()) {
                // A strict comparison keeps the earlier bidder on ties. For example, type 3 at 500
                // and then type 5 at 500 leaves type 3 as the winner; a later type 4 at 800
                // replaces it.
                if (ecpm > mWinnerEcpm) {
                    mWinnerEcpm = ecpm;
                    mWinnerAdType = adType;
                    mAdResult = item;
                }

                // Only types that already have an entry get their price updated; the stored detail
                // string is kept and absent types are not added. showSplash later turns these
                // entries into report items.
                if (priceMap.containsKey(adType) && priceMap.get(adType) != null) {
                    Pair<Long, String> pair = priceMap.get(adType);
                    priceMap.put(adType, new Pair<>(ecpm, pair.second));
                }

                // Type 4 is skipped here. Bids that come through onFeedSuccess and onSplashSuccess
                // are recorded there together with their SDK object.
                if (adType != 4) {
                    SplashYlhBiddingHelper.INSTANCE.addBidInfo(SplashMonitorReporter.getSessionId(), adType, ecpm, null, null);
                }
            }

            Logger2.log(TAG, "onADLoaded: " + adType + "，ecpm: " + ecpm);

            // Listeners are forwarded every result, even after show, so they also see late bids
            // that no longer change the winner.
            for (UnionAdCallback listener : listeners) {
                listener.onResultData(adType, ecpm, item);
            }
        }

        @Override
        public void onAdLoaded(int adType) {
            Logger2.log(TAG, "onADExposure: " + adType);

            // Stays empty except for type 5 rendered by its own SDK, where the loader's request id
            // is attached to the performance report.
            String midSessionRequestId = "";
            if (adType == 5 && !SplashAdConfigHelper.isSelfRenderAd(adType, mSplashConfig.getConfigModel())) {
                midSessionRequestId = CsjSplashAdLoader.getRequestId();
            }

            // Tells the report whether the current result came from the cache; a null result
            // counts as not cached.
            boolean isCache = mAdResult != null && mAdResult.isCache;
            SplashMonitorReporter.reportSplashShowPerf(adType, mIsColdLaunch, midSessionRequestId, isCache);

            // Union show logging needs the winner's event info, which showSplash sets, so an
            // exposure before a successful match is reported only through the performance call
            // above.
            if (mWinnerMonitorModel != null) {
                String winnerTypeDesc = describeAdType(mWinnerAdType);
                UnionAdLogger.reportAdShow(UnionAdLogger.createBasicAdInfo(winnerTypeDesc, mWinnerMonitorModel.detail, mWinnerMonitorModel.time, SplashMonitorReporter.getSessionId(), null, null));

                if (mIsColdLaunch) {
                    // 冷启动：上报应用启动到开屏内容展示
                    if (ThreadUtils.getAppStartTime() > 0) {
                        // The app start time is on the elapsedRealtime clock and is skipped when
                        // it is 0 or less. For example, a start at 10,000 ms and exposure at
                        // 12,500 ms reports 2,500 ms.
                        long beforeNScTimeMs = SystemClock.elapsedRealtime() - ThreadUtils.getAppStartTime();
                        SplashMonitorReporter.reportSplashCommonPerf(5, mWinnerAdType, mWinnerMonitorModel.detail, beforeNScTimeMs);
                    }

                    // 冷启动：上报从开始展示到曝光的耗时
                    long mBeforeNScTimeMs = System.currentTimeMillis() - mShowStartTime;
                    // Uses wall-clock time because mShowStartTime was taken with currentTimeMillis
                    // in showSplash.
                    SplashMonitorReporter.reportSplashCommonPerf(7, mWinnerAdType, mWinnerMonitorModel.detail, mBeforeNScTimeMs);

                    // The value is subtracted from elapsedRealtime, so it is treated as a
                    // timestamp on that clock; 0 or less skips the report.
                    long startTimeMs = ComponentManager.getComponent(SplashComponent.class).getSplashDuration();
                    if (startTimeMs > 0) {
                        long mA2NScTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
                        SplashMonitorReporter.reportSplashCommonPerf(9, mWinnerAdType, mWinnerMonitorModel.detail, mA2NScTimeMs);
                    }
                }
            }

            for (UnionAdCallback listener : listeners) {
                listener.onAdLoaded(adType);
            }
        }

        // Records the bid together with the feed object for the bidding helper only; it neither
        // changes the winner nor notifies listeners.
        @Override
        public void onFeedSuccess(int adType, long ecpm, IHostGdtAdFeed data) {
            Logger2.log(TAG, "onADLoadedGdt1: " + adType + "，ecpm: " + ecpm);
            SplashYlhBiddingHelper.INSTANCE.addBidInfo(SplashMonitorReporter.getSessionId(), adType, ecpm, data, null);
        }

        // Same as onFeedSuccess, but the SDK object is passed as the splash argument.
        @Override
        public void onSplashSuccess(int adType, long ecpm, IHostGdtAdSplash data) {
            Logger2.log(TAG, "onADLoadedGdt2: " + adType + "，ecpm: " + ecpm);
            SplashYlhBiddingHelper.INSTANCE.addBidInfo(SplashMonitorReporter.getSessionId(), adType, ecpm, null, data);
        }

        // Reports the click with the configured type and price for this ad type, then logs it
        // against the winner once one has been matched.
        @Override
        public void onAdClicked(int adType) {
            Logger2.log(TAG, "onADClicked: " + adType);
            SplashMonitorReporter.reportSplashCommonTimes(adType, mIsColdLaunch, SplashAdConfigHelper.getAdnConfigType(adType, mSplashConfig.getConfigModel()), SplashAdConfigHelper.getAdnConfigPrice(adType, mSplashConfig.getConfigModel()));

            if (mWinnerMonitorModel != null) {
                String winnerTypeDesc = describeAdType(mWinnerAdType);
                UnionAdLogger.reportAdClick(UnionAdLogger.createBasicAdInfo(winnerTypeDesc, mWinnerMonitorModel.detail, mWinnerMonitorModel.time, SplashMonitorReporter.getSessionId(), null, null));
            }

            for (UnionAdCallback listener : listeners) {
                listener.onAdClicked(adType);
            }
        }

        // Only logs and forwards the error; unlike the feed and splash error paths, it leaves
        // mHasAdError unset.
        @Override
        public void onAdError(int adType, int code, String msg) {
            Logger2.log(TAG, "onADError: " + adType + "，errorCode: " + code + "，errorMsg: " + msg);

            for (UnionAdCallback listener : listeners) {
                listener.onAdError(adType, code, msg);
            }
        }

        @Override
        public void onFeedError(int adType, int code, String msg, IHostGdtAdFeed data) {
            Logger2.log(TAG, "onAdErrorGdt1: " + adType + "，errorCode: " + code + "，errorMsg: " + msg);
            // The error is recorded, and a bid of 0 is still added so the bidding helper has an
            // entry for this type.
            mHasAdError.set(true);
            mLastErrorCode.set(code);
            SplashYlhBiddingHelper.INSTANCE.addBidInfo(SplashMonitorReporter.getSessionId(), adType, 0L, data, null);
        }

        @Override
        public void onSplashError(int adType, int code, String msg, IHostGdtAdSplash data) {
            Logger2.log(TAG, "onAdErrorGdt2: " + adType + "，errorCode: " + code + "，errorMsg: " + msg);
            // Mirrors onFeedError, with the SDK object passed as the splash argument.
            mHasAdError.set(true);
            mLastErrorCode.set(code);
            SplashYlhBiddingHelper.INSTANCE.addBidInfo(SplashMonitorReporter.getSessionId(), adType, 0L, null, data);
        }

        @Override
        public void onADDismissed(int adType) {
            Logger2.log(TAG, "onADDismissed: " + adType);

            // The close is reported for the dismissed type, then for the matched winner, and only
            // then passed on to listeners.
            SplashMonitorReporter.reportSplashCommonShow(adType, mIsColdLaunch);

            if (mWinnerMonitorModel != null) {
                String winnerTypeDesc = describeAdType(mWinnerAdType);
                UnionAdLogger.reportAdClose(UnionAdLogger.createBasicAdInfo(winnerTypeDesc, mWinnerMonitorModel.detail, mWinnerMonitorModel.time, SplashMonitorReporter.getSessionId(), null, null));
            }

            for (UnionAdCallback listener : listeners) {
                listener.onADDismissed(adType);
            }
        }
    };
    /**
     * Maps ad type to (ecpm, detail string). showSplash builds one SplashEventInfo per entry and
     * picks the entry whose key equals the winner.
     */
    private HashMap<Integer, Pair<Long, String>> priceMap = new HashMap<>();

    /**
     * Holder idiom: class initialization creates the instance on the first getInstance call, and
     * the JVM runs that initialization only once.
     */
    private static final class SingletonHolder {
        private static final UnionSplashHelper INSTANCE = new UnionSplashHelper();

        public static UnionSplashHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Per-version daily show counter. It is incremented after a network SDK shows successfully,
     * and checkShowConditions compares it with the configured daily limit.
     */
    private final SplashControl showControl = new SplashControl("splash_show_control");
    /**
     * Per-version launch counter. recordLaunchControl increments it, checkShowConditions uses it
     * for the launch interval, and it is passed into each SplashSelfRenderAd.
     */
    private final SplashControl launchControl = new SplashControl("splash_launch_control");

    public static UnionSplashHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 获取竞胜广告数据
     */
    @Nullable
    public AdResultData getAdResultData() {
        return mAdResult;
    }

    /**
     * 获取冠军广告类型
     */
    public int getWinnerAdTypeValue() {
        return mWinnerAdType;
    }

    /**
     * True only when a live winner exists and showing has not started. A cache show sets type 2
     * but also sets mHasCallShow, so it never counts as ready.
     */
    public boolean isDataReady() {
        // 实时数据已加载完毕
        Logger2.log(TAG, "isDataReady: mWinnerAdType：" + mWinnerAdType + ", mHasCallShow：" + mHasCallShow.get());
        return mWinnerAdType > 0 && !mHasCallShow.get();
    }

    public int getDailyShowCount() {
        // Reads the same per-version key that showSplash increments.
        return showControl.getCount(SdkVersion.current());
    }

    /**
     * Updates both memory and storage: hot starts read the memory copy, and cold starts read the
     * stored value through getDisplayStartTime.
     */
    public void recordSplashShowTimestamp() {
        mLastShowTimestamp = System.currentTimeMillis();
        AppUtils.saveSplashShowTimestamp(ServiceProvider.getAppContext(), mLastShowTimestamp);
        Logger2.log(TAG, "recordSplashShowTimestamp: " + mLastShowTimestamp);
    }

    public void addListener(UnionAdCallback callback) {
        if (callback == null) {
            return;
        }
        listeners.add(callback);
    }

    public void removeListener(UnionAdCallback callback) {
        if (callback == null) {
            return;
        }
        listeners.remove(callback);
    }

    /**
     * Counts only after preloadAds has finished, so launches before SDK initialization do not move
     * the launch-interval modulus.
     */
    public void recordLaunchControl() {
        if (initialized.get()) {
            launchControl.increment(SdkVersion.current());
        }
    }

    /**
     * A cold start checks only the time interval. A hot start also checks the show conditions and
     * whether live data is ready, and either falls back to the cache or triggers a reload. Any
     * exception returns false.
     */
    public boolean shouldShowSplash(boolean hotStart) {
        boolean shouldShow = false;
        try {
            if (mSplashConfig == null) {
                return shouldShow;
            }

            final long startDate = getDisplayStartTime(hotStart);
            // The configured interval is in minutes. For example, 30 gives 1,800,000 ms; a last
            // show 20 minutes ago gives used 1,200,000, which is below the interval, so the result
            // is false.
            long displayIntervalTime = TimeUnit.MINUTES.toMillis(mSplashConfig.getConfigModel().getDisplayIntervalTime());
            long used = System.currentTimeMillis() - startDate;
            Logger2.log(TAG, "displayIntervalTime: " + displayIntervalTime + ", duration: " + used + ", isHot:" + hotStart);

            // The cold path returns before checkShowConditions and the readiness checks.
            if (!hotStart) {
                // 冷启动
                shouldShow = used >= displayIntervalTime;
                return shouldShow;
            }

            // 热启动
            if (used < displayIntervalTime) {
                // 不满足展示间隔要求，不展示开屏广告
                return shouldShow;
            }

            if (!checkShowConditions()) {
                Logger2.log(TAG, "热启动不满足展示开屏广告条件");
                return false;
            }

            // Set true up front; the branches below may still turn it false.
            shouldShow = true;

            SplashMonitorReporter.reportSplashShowFlag(false, SplashPreloadManager.getInstance().getHotStart());

            // Without a live winner, an enabled cache keeps the result true. Otherwise the error
            // is reported, a hot preload is started for next time, and the result is false.
            if (!isDataReady()) {
                if (SplashAdConfigHelper.isSplashCacheEnabled()) {
                    // 热启动时，如果没有准备好数据，走兜底缓存
                    SplashMonitorReporter.reportSplashErrorInit(true);
                    shouldShow = true;
                    Logger2.log(TAG, "热启动实时数据未ready，使用缓存数据展示广告");
                    return shouldShow;
                }

                SplashMonitorReporter.reportSplashLoadError(-1, 100, "热启动数据未ready，不展示开屏广告，" + "winnerAdType: " + mWinnerAdType + ", hasCallShow: " + mHasCallShow, false, 0);
                shouldShow = false;

                // 热启动时，如果没有准备好数据，尝试加载开屏广告
                SplashPreloadManager.getInstance().preloadAd(ServiceProvider.getContext(), true);
                return shouldShow;
            }

            // When isAdReady returns true for the winner, this takes the same cache-or-reload
            // choice as the branch above. The report converts the time since preload from ms to
            // whole minutes, so 125,000 ms becomes 2.
            if (SplashPreloadManager.getInstance().isAdReady(mWinnerAdType, mAdResult)) {
                if (SplashAdConfigHelper.isSplashCacheEnabled()) {
                    SplashMonitorReporter.reportSplashErrorInit(true);
                    shouldShow = true;
                    Logger2.log(TAG, "热启动实时数据过期，使用缓存数据展示广告");
                    return shouldShow;
                }

                SplashMonitorReporter.reportSplashLoadError(mWinnerAdType, 100, "热启动广告过期，不展示开屏广告", false, TimeUnit.MINUTES.convert(System.currentTimeMillis() - SplashPreloadManager.getInstance().getPreloadTime(mWinnerAdType), TimeUnit.MILLISECONDS));
                shouldShow = false;

                // 热启动时，如果没有准备好数据，尝试加载开屏广告
                SplashPreloadManager.getInstance().preloadAd(ServiceProvider.getContext(), true);
                return shouldShow;
            }
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
            return false;
        }

        // Reached with true when data is ready and isAdReady returns false.
        return shouldShow;
    }

    /**
     * A cold start always reads storage. A hot start copies the stored value into memory on first
     * use and later prefers the memory copy, which recordSplashShowTimestamp keeps current.
     */
    public long getDisplayStartTime(boolean hotStart) {
        long displayStartTime = AppUtils.getSplashShowTimestamp(ServiceProvider.getAppContext());
        // 热启动时优先使用内存中记录的展示时间
        if (hotStart) {
            if (mLastShowTimestamp == 0) {
                mLastShowTimestamp = displayStartTime;
            } else {
                displayStartTime = mLastShowTimestamp;
            }
        }

        return displayStartTime;
    }

    public boolean checkShowConditions() {
        try {
            // Fails only when both are false: SDKs are not initialized and preload is disabled.
            if (!initialized.get() && !SplashAdConfigHelper.isSplashPreloadEnabled()) {
                return false;
            }

            // Reads the config fresh from AppConfig instead of using mSplashConfig, so a config
            // change is seen here at once.
            AppConfig.AppConfigHolder appConfigHolder = AppConfig.AppConfigHolder;
            if (appConfigHolder.getInstance().getSplashConfig() == null) {
                Logger2.log(TAG, "广告配置为null，不展示开屏广告");
                return false;
            }

            SplashConfigModel adConfig = appConfigHolder.getInstance().getSplashConfig().getConfigModel();
            List<AdConfigItem> configs = adConfig.getAdConfigs();

            if (AppUtils.isSplashAdDisabled()) {
                return false;
            }

            if (!adConfig.isEnabled()) {
                Logger2.log(TAG, "开屏广告开关关闭，不展示开屏广告");
                return false;
            }

            // A limit of 0 or less is treated as off, before the counter is even read.
            if (adConfig.getDailyShowCount() <= 0) {
                Logger2.log(TAG, "开屏广告每日展示次数<=0，不展示开屏广告，dailyShowCount: " + adConfig.getDailyShowCount());
                return false;
            }

            int dailyShowCount = showControl.getCount(SdkVersion.current());
            // For example, with a limit of 3 and a count of 3, the show is refused.
            if (dailyShowCount >= adConfig.getDailyShowCount()) {
                Logger2.log(TAG, "开屏广告展示次数达到上限，不展示开屏广告，dailyShowCount: " + adConfig.getDailyShowCount());
                return false;
            }

            int coldLaunchCount = launchControl.getCount(SdkVersion.current());
            // The launch interval applies only when the minute interval is 0 or less. With
            // displayInterval 2, launches 0, 3, 6… pass; launch 4 gives 4 % 3 = 1 and is refused.
            if (adConfig.getDisplayIntervalTime() <= 0 && coldLaunchCount % (adConfig.getDisplayInterval() + 1) != 0) {
                Logger2.log(TAG, "不满足展示间隔要求，不展示开屏广告，coldLaunchCount: " + coldLaunchCount + "，adConfig.getDisplayInterval(): " + adConfig.getDisplayInterval());
                return false;
            }

            // Checked last, so the earlier reasons are logged first even when the list is empty.
            if (CollectionUtils.isEmpty(configs)) {
                Logger2.log(TAG, "广告配置为空，不展示开屏广告");
                return false;
            }

        } catch (Throwable e) {
            Logger2.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Returns true only when rendering started or an SDK reported a successful show. Every failure
     * is reported with a code: 101 no match, 102 exception, 103 SDK failure, and 104 or 105 from
     * showTkSplash.
     */
    @SuppressLint("SetTextI18n")
    public boolean showSplash(@NonNull Activity activity, @NonNull FrameLayout container, boolean isColdLaunch, @Nullable TextView testTextView) {
        try {
            // Set before anything can fail, so the winner is frozen even when this show then
            // returns false.
            mHasCallShow.set(true);

            // The bidding outcome for this session is reported once, as either an error with the
            // last code or a finalized bid set.
            if (mHasAdError.get()) {
                SplashYlhBiddingHelper.INSTANCE.reportBiddingError(SplashMonitorReporter.getSessionId(), mLastErrorCode.get());
            } else {
                SplashYlhBiddingHelper.INSTANCE.finalizeBidding(SplashMonitorReporter.getSessionId());
            }

            mIsColdLaunch = isColdLaunch;

            if (mIsColdLaunch) {
                // 冷启动时，记录开始展示时间
                mShowStartTime = System.currentTimeMillis();
            }

            List<SplashEventInfo> showSuccessInfoList = new ArrayList<>();
            // The cache is used only when no live winner exists. It forces type 2, takes the ecpm
            // from the cache, and builds a single report item tagged with splashPosId.
            if (mWinnerAdType == -1) {
                // 没有实时数据，尝试使用缓存数据
                SplashCacheManager.CachedAdData cachedData = SplashCacheManager.Companion.getInstance().getValidCachedAd();
                if (AppConfig.AppConfigHolder.getInstance().getSplashCacheConfig().isEnabled() && cachedData != null) {
                    Logger2.log(TAG, "展示缓存广告");
                    mAdResult = cachedData.getAdResultData();
                    mWinnerAdType = 2;
                    mWinnerEcpm = cachedData.getEcpm();

                    // 使用二方规则展示缓存广告
                    SplashEventInfo splashEventInfo = new SplashEventInfo();
                    mWinnerMonitorModel = splashEventInfo;
                    splashEventInfo.code = 2;
                    splashEventInfo.time = cachedData.getEcpm();
                    splashEventInfo.detail = String.valueOf(UnionAdConfig.splashPosId);
                    showSuccessInfoList.add(splashEventInfo);

                    // There are no live bids to fall back to, so a render failure here simply
                    // returns false.
                    if (!showTkSplash(activity, container, showSuccessInfoList, isColdLaunch)) {
                        return false;
                    }

                    if (testTextView != null) {
                        testTextView.setText("缓存广告");
                        testTextView.setVisibility(View.VISIBLE);
                    }

                    return true;
                }
            }

            // Builds one report item per priced type. The winner's item becomes
            // mWinnerMonitorModel, and all items go into the show report.
            for (Map.Entry<Integer, Pair<Long, String>> entry : priceMap.entrySet()) {
                SplashEventInfo splashEventInfo = new SplashEventInfo();
                splashEventInfo.code = entry.getKey();
                splashEventInfo.time = entry.getValue().first;
                splashEventInfo.detail = entry.getValue().second;
                showSuccessInfoList.add(splashEventInfo);
                if (splashEventInfo.code == mWinnerAdType) {
                    mWinnerMonitorModel = splashEventInfo;
                }
            }

            SplashMonitorReporter.reportSplashShowItems(mWinnerAdType, showSuccessInfoList, isColdLaunch);

            // A winner without an entry in priceMap cannot be logged, so the show is abandoned
            // with code 101.
            if (mWinnerMonitorModel == null) {
                String msg = "showSplash fail：未匹配到外部广告联盟，mWinnerAdType=" + mWinnerAdType;
                Logger2.log(TAG, msg);
                SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 101, msg, isColdLaunch);
                return false;
            }

            Logger2.log(TAG, "showSplash: mWinnerAdType=" + mWinnerAdType);
            if (testTextView != null) {
                testTextView.setText("实时广告：" + describeAdType(mWinnerAdType));
                testTextView.setVisibility(View.VISIBLE);
            }

            // 自渲染的场景，渲染失败返回false后，交由外部
            if (mWinnerAdType == 1  // 自渲染
                    || mWinnerAdType == 2 // 缓存广告
            ) {
                return showTkSplash(activity, container, showSuccessInfoList, isColdLaunch);
            } else if (mWinnerAdType == 3) { // 百度SDK开屏广告
                try {
                    // A type configured as self-render goes to TK; otherwise the network SDK draws
                    // into the container.
                    if (SplashAdConfigHelper.isSelfRenderAd(mWinnerAdType, mSplashConfig.getConfigModel())) {
                        // 自渲染
                        return showTkSplash(activity, container, showSuccessInfoList, isColdLaunch);
                    }

                    // Preload times are cleared before the SDK show is attempted, so they are
                    // cleared even when that show then fails.
                    SplashPreloadManager.getInstance().clearPreloadTimes();

                    boolean isShowSuccess = BqtSplashAdLoader.showSplash(container);
                    if (isShowSuccess) {
                        // The daily counter moves only on success, so failed shows do not use up
                        // the daily limit.
                        showControl.increment(SdkVersion.current());
                        SplashMonitorReporter.reportSplashShowTimes(mWinnerAdType, showSuccessInfoList, isColdLaunch, RenderType.DEFAULT.getValue(), 0);
                        return true;
                    } else {
                        SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 103, "BQT展示失败", isColdLaunch);
                        return false;
                    }
                } catch (Throwable e) {
                    SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 102, e.getMessage(), isColdLaunch);
                    return false;
                }
            } else if (mWinnerAdType == 4) { // 优量汇开屏广告
                try {
                    // Same flow as type 3, using the type 4 manager.
                    if (SplashAdConfigHelper.isSelfRenderAd(mWinnerAdType, mSplashConfig.getConfigModel())) {
                        // 自渲染
                        return showTkSplash(activity, container, showSuccessInfoList, isColdLaunch);
                    }

                    SplashPreloadManager.getInstance().clearPreloadTimes();

                    boolean isShowSuccess = YlhSplashAdManager.showSplashAd(container);
                    if (isShowSuccess) {
                        showControl.increment(SdkVersion.current());
                        SplashMonitorReporter.reportSplashShowTimes(mWinnerAdType, showSuccessInfoList, isColdLaunch, RenderType.DEFAULT.getValue(), 0);
                        return true;
                    } else {
                        SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 103, "YLH展示失败", isColdLaunch);
                        return false;
                    }
                } catch (Throwable e) {
                    SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 102, e.getMessage(), isColdLaunch);
                    return false;
                }
            } else if (mWinnerAdType == 5) { // 穿山甲开屏广告
                try {
                    // Same flow as type 3, using the type 5 loader.
                    if (SplashAdConfigHelper.isSelfRenderAd(mWinnerAdType, mSplashConfig.getConfigModel())) {
                        // 自渲染
                        return showTkSplash(activity, container, showSuccessInfoList, isColdLaunch);
                    }

                    SplashPreloadManager.getInstance().clearPreloadTimes();

                    boolean isShowSuccess = CsjSplashAdLoader.showSplash(container);
                    if (isShowSuccess) {
                        showControl.increment(SdkVersion.current());
                        SplashMonitorReporter.reportSplashShowTimes(mWinnerAdType, showSuccessInfoList, isColdLaunch, RenderType.DEFAULT.getValue(), 0);
                        return true;
                    } else {
                        SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 103, "CSJ展示失败", isColdLaunch);
                        return false;
                    }
                } catch (Throwable e) {
                    SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 102, e.getMessage(), isColdLaunch);
                    return false;
                }
            }
        } catch (Throwable e) {
            // Outer catch for anything outside the per-type blocks; like an unknown winner type,
            // it ends in false.
            ServiceProvider.reportException(e);
        }

        return false;
    }

    /**
     * Returns true once rendering has been started; later exposure, click and dismiss events reach
     * splashListener through the view it creates.
     */
    private boolean showTkSplash(Activity activity, FrameLayout container, List<SplashEventInfo> showSuccessInfoList, boolean isColdLaunch) {
        try {
            if (mAdResult == null) {
                SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 104, "调用展示时竞胜数据不合法：" + mWinnerAdType, isColdLaunch);
                return false;
            }

            if (!mTkReady) {
                SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 105, "调用展示时TK环境未ready：" + mWinnerAdType, isColdLaunch);
                return false;
            }

            // The renderer takes the container's context, while the view keeps the activity and
            // the container.
            TKRender render = new TKRender(container.getContext());
            SplashSelfRenderAd tkSplashView = new SplashSelfRenderAd(activity, container, splashListener, mWinnerAdType, mAdResult, isColdLaunch, showSuccessInfoList, launchControl, mSplashConfig);
            // Kept so releaseAd can release this view; it replaces any earlier one.
            mSplashView = tkSplashView;
            render.render(activity, mAdResult, tkSplashView);

            // The item is used without a null check, so a missing config entry throws and is
            // reported as 102 by the catch.
            AdnConfigItem configItem = SplashAdConfigHelper.getAdnConfigItem(mWinnerAdType, mSplashConfig.getConfigModel());
            render.setParam("interactionType", configItem.getInteractionType());
            render.setParam("accelerationThreshold", configItem.getAccelerationThreshold());
            render.setParam("isColdLaunchShow", isColdLaunch);

            return true;
        } catch (Throwable e) {
            SplashMonitorReporter.reportSplashShowError(mSplashConfig.toString(), mWinnerAdType, 102, e.getMessage(), isColdLaunch);
            return false;
        }
    }

    /**
     * Label used in the union show, click and close logs; any type outside 1 to 5 becomes UNKNOWN.
     */
    private String describeAdType(int adType) {
        String adTypeDes = "UNKNOWN";

        switch (adType) {
            case 1: // 自渲染
                adTypeDes = "UNION";
                break;
            case 2: // 快手广告联盟
                adTypeDes = "KWAI";
                break;
            case 3: // 百度广告联盟
                adTypeDes = "BAIDU";
                break;
            case 4: // 腾讯广告联盟
                adTypeDes = "TENCENT";
                break;
            case 5: // 头条广告联盟
                adTypeDes = "BYTEDANCE";
                break;
            default:
                break;
        }

        return adTypeDes;
    }


    /**
     * Runs once per process. It returns early without setting initialized when the config is
     * missing or empty, so a later call tries again.
     */
    public void preloadAds() {
        try {
            if (initialized.get()) {
                return;
            }

            SplashConfigItem splashConfigItem = AppConfig.AppConfigHolder.getInstance().getSplashConfig();
            if (splashConfigItem == null) {
                return;
            }
            mSplashConfig = splashConfigItem;

            List<AdConfigItem> configs = splashConfigItem.getConfigModel().getAdConfigs();
            if (CollectionUtils.isEmpty(configs)) {
                return;
            }

            long startMs = System.currentTimeMillis();

            // Each configured network is initialized in list order; types not matched by the
            // switch are ignored.
            SplashMonitorReporter.reportSplashCommonStatus(splashConfigItem.toString());

            for (AdConfigItem config : configs) {
                // 逐个初始化配置中的广告联盟SDK
                String configType = config.getType();
                // 如果新增联盟，需要在此处添加对应的初始化方法
                switch (configType) {
                    case "csj":
                        ByteDanceAdManager.getInstance().init();
                        break;
                    case "ylh":
                        GdtAdManager.getInstance().initGdtSdk();
                        break;
                    case "bqt":
                        // 检测当前设备版本为Android 12
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S && SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit)) {
                            Logger2.log(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
                            break;
                        }

                        Logger2.log(TAG, "当前设备不是Android 12，执行普通的初始化逻辑");
                        BdAdManager.getInstance().initSdk2();
                        break;
                    default:
                }
            }

            // Set only after the whole loop; if one init throws, the catch skips this, and the
            // next call initializes every network again.
            initialized.set(true);

            // The elapsed time covers the SDK inits and the status report before the loop.
            long costTime = System.currentTimeMillis() - startMs;
            SplashMonitorReporter.reportSplashCommonStr(splashConfigItem.toString(), costTime);
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
        }
    }

    /**
     * Must run before bids arrive, because it installs splashListener as the preload manager's
     * callback and loads mSplashConfig, which the callbacks dereference.
     */
    public void init() {
        SplashPreloadManager.getInstance().setListener(splashListener);

        // The lambda passes its four values on, but onTkReady uses none of them.
        ComponentManager.getComponent(OfflineTkApi.class).registerTkReadyListener((adType, code, ecpm, item) -> onTkReady(adType, code, ecpm, item));
        mSplashConfig = AppConfig.AppConfigHolder.getInstance().getSplashConfig();
    }

    /**
     * External state setters let callers reset individual parts of the round without calling
     * releaseAd.
     */
    public void setHasCallShow(boolean hasShow) {
        mHasCallShow.set(hasShow);
    }

    public void setHasAdError(boolean hasError) {
        mHasAdError.set(hasError);
    }

    public void setWinnerAdTypeValue(int winnerAdType) {
        this.mWinnerAdType = winnerAdType;
    }

    public void clearAdResult() {
        mAdResult = null;
    }

    /**
     * Setting this lower, for example back to -1, lets any later bid replace the winner again.
     */
    public void setEcpm(long ecpmValue) {
        mWinnerEcpm = ecpmValue;
    }

    public boolean hasCallShow() {
        return mHasCallShow.get();
    }

    /**
     * Only flips the flag; the arguments are ignored.
     */
    private void onTkReady(int code, int adCount, long entryType, long postScene) {
        mTkReady = true;
    }

    /**
     * Destroys the winner's SDK object and then resets the winner state so a new round of bidding
     * can start. For types 3 to 5, when a feed object is found and destroyed, the splash loader is
     * not reset, but the state reset and view release below still run.
     */
    public void releaseAd() {
        try {
            switch (mWinnerAdType) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    if (mAdResult != null && mAdResult.mThirdAdInfo != null && mAdResult.mThirdAdInfo.bqtLoadAdClass != null && mAdResult.mThirdAdInfo.bqtLoadAdClass instanceof IHostBdAdFeed) {
                        ((IHostBdAdFeed) mAdResult.mThirdAdInfo.bqtLoadAdClass).destroy();
                        break;
                    }
                    BqtSplashAdLoader.reset();
                    break;
                case 4:
                    if (mAdResult != null && mAdResult.mThirdAdInfo != null && mAdResult.mThirdAdInfo.ylhLoadAdClass != null && mAdResult.mThirdAdInfo.ylhLoadAdClass instanceof IHostGdtAdFeed) {
                        ((IHostGdtAdFeed) mAdResult.mThirdAdInfo.ylhLoadAdClass).destroy();
                        break;
                    }
                    YlhSplashAdManager.release();
                    break;
                case 5:
                    if (mAdResult != null && mAdResult.mThirdAdInfo != null && mAdResult.mThirdAdInfo.csjLoadAdClass != null && mAdResult.mThirdAdInfo.csjLoadAdClass instanceof IHostCsjAdFeed) {
                        ((IHostCsjAdFeed) mAdResult.mThirdAdInfo.csjLoadAdClass).destroy();
                        break;
                    }
                    YlhSplashAdManager.release();
                    break;
                default:
                    break;
            }

            // Clears the winner, the result and both flags. mWinnerEcpm and priceMap are left as
            // they are, so a following round only replaces the winner with a bid above the old
            // ecpm unless setEcpm is called.
            mWinnerAdType = -1;
            mAdResult = null;
            mHasCallShow.set(false);
            mHasAdError.set(false);

            // Releases the last TK view after the state reset, so a later show creates a fresh
            // one.
            if (mSplashView != null) {
                mSplashView.release();
                mSplashView = null;
            }
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
        }
    }
}
