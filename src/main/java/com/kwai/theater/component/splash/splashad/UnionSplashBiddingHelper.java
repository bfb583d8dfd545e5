/*
 * Runs one splash-ad round. It starts the ad SDKs named in the splash config and registers one
 * listener with UnionSplashPreloadManager; that listener keeps the load with the highest ecpm as
 * the winner and records every bid with SplashYlhBiddingHelper. canLoadOrShowSplashAd and
 * enableSplashAd decide whether a splash may appear. showSplash then displays the winner, either
 * through a TKLoadController or through that source's own load controller, and releaseSplash
 * resets the round. The winner fields, the per-type ecpm/posId map and the mHasCallShow flag are
 * shared by all these steps, and setting the flag in showSplash stops any further change to the
 * winner. Listener events go to monitoring and third-party reports first, then to every registered
 * external listener.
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

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.CsjAdManager;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.ad.union.ylh.YlhAdManager;
import com.kwai.theater.component.base.core.offline.api.tk.TKModuleComponents;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashLoadController;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashLoadController;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashLoadController;
import com.kwai.theater.component.splash.splashad.util.SplashYlhBiddingHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.RenderStyle;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared instance is reached through getInstance, but the constructor is public, so any other
 * instance has its own winner state and frequency helpers and gets no callbacks unless its init
 * runs.
 */
public class UnionSplashBiddingHelper {
    /**
     * Written only by showSplash and read by the listener callbacks for reporting, so events that
     * arrive before the first showSplash report the default false.
     */
    private boolean mIsColdLaunch;

    /**
     * Maps an adType to a pair of (ecpm, posId). In this file onADLoaded only replaces the value
     * of a key that is already present, keeping its posId, and showSplash turns each entry into a
     * UnionSplashBiddingInfo.
     */
    public HashMap<Integer, Pair<Long, String>> mSplashAdValues = new HashMap<>();
    /**
     * Callbacks iterate over a snapshot, so a listener may add or remove listeners while an event
     * is dispatched without a ConcurrentModificationException.
     */
    public List<SplashAdListener> mSplashAdListeners = new CopyOnWriteArrayList();

    /**
     * Set by init and initAdUnion. canLoadOrShowSplashAd returns false while it is null, but the
     * exposure and click callbacks and the show-failure reports dereference it directly, so init
     * must run before any ad event or show.
     */
    @Nullable
    private SplashInfoConfig mSplashInfoConfig;

    /**
     * Becomes true only after the loop in initAdUnion finishes. It blocks repeated SDK
     * initialisation and gates enableSplashAd and recordingSplashLaunch.
     */
    private AtomicBoolean mSDKInit = new AtomicBoolean(false);
    /**
     * Set at the start of showSplash. While it is true, onADLoaded leaves the winner alone and
     * isDataReady is false; releaseSplash or setHasCallShow(false) clears it.
     */
    private AtomicBoolean mHasCallShow = new AtomicBoolean(false);

    private AtomicBoolean mHasGdtError = new AtomicBoolean(false);  // 是否广点通异常回调
    /**
     * Holds the code of the most recent error callback. showSplash reads it only when mHasGdtError
     * is set, and releaseSplash clears the flag but keeps this value.
     */
    private AtomicInteger mGdtErrorCode = new AtomicInteger(-1);    // 广点通异常回调错误码
    /**
     * Any callback from the TKModuleComponents listener registered in init sets this, whatever its
     * arguments are. Nothing here resets it, and showTkSplashAd fails with code 105 until it is
     * true.
     */
    private boolean mHasTkReady;

    /**
     * Starts at -1, so a first load with any ecpm of 0 or more wins. Example: loads of 120 (type
     * 3), 80 (type 5) and 150 (type 4) leave 150 here and type 4 as the winner.
     */
    private long mEcpm = -1;
    /**
     * Any value above 0 counts as a chosen winner for isDataReady; the cache fallback in
     * showSplash forces it to 2.
     */
    private int mWinnerAdType = -1;    //-1是初始化，其余取值见 getAdSource
    @Nullable
    public UnionSplashBiddingInfo mWinnerInfo;
    @Nullable
    private AdResultData mWinnerData;


    /**
     * Counts successful shows per day and is checked against the configured display cap in
     * enableSplashAd.
     */
    private FrequencyHelper mSplashShowFrequencyHelper;
    /**
     * Counts cold launches per day through recordingSplashLaunch. enableSplashAd uses it for the
     * launch-interval modulo, and it is also passed to SplashAdTkLoadInterface.
     */
    private FrequencyHelper mSplashLaunchFrequencyHelper;
    /**
     * Wall-clock time at which a cold-launch showSplash began; the exposure callback measures one
     * of its cold-launch durations from it.
     */
    private long mShowSplashAdTimestamp;
    /**
     * In-memory copy of the last show time. 0 means it has not yet been seeded from KvUtils by a
     * show-call read.
     */
    private long mLastShowAdTimestamp;
    /**
     * Kept so that releaseSplash can release the TK load interface built by the last
     * showTkSplashAd.
     */
    private SplashAdTkLoadInterface mSplashAdTkLoadInterface;


    /**
     * The one listener handed to UnionSplashPreloadManager and to SplashAdTkLoadInterface. Each
     * callback logs and reports first, then forwards the same arguments to every external
     * listener.
     */
    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed(int adType) {
            Logger.d("UnionSplashHelper", "onADDismissed: " + adType);
            UnionSplashMonitor.reportSplashClose(adType,
                    mIsColdLaunch);
            // Third-party close, exposure and click reports need the winner's source, posId and
            // ecpm, so they happen only once showSplash has resolved mWinnerInfo.
            if (mWinnerInfo != null) {
                final String adSource = getAdSource(mWinnerAdType);
                AdThirdReportManager.reportAdCloseEvent(
                        AdThirdReportManager.createReportParamsBuilder(
                                        adSource,
                                        mWinnerInfo.posId,
                                        mWinnerInfo.ecpm)
                                .sessionId(UnionSplashMonitor.getSplashSessionId())
                                .build()
                );
            }
            // External listeners run after the internal reports, so they see the event after it
            // has been recorded.
            for (SplashAdListener adListener : mSplashAdListeners) {
                adListener.onADDismissed(adType);
            }
        }

        @Override
        public void onADExposure(int adType) {
            Logger.d("UnionSplashHelper", "onADExposure: " + adType);
            // The request id stays empty except for type 5 ads that are not TK-rendered, which
            // take it from CsjSplashLoadController.
            String requestId = "";
            if (adType == 5 && !SplashAdUtils.isTkRender(adType,
                    mSplashInfoConfig.getAdConfig())) {
                requestId = CsjSplashLoadController.getRequestId();
            }
            UnionSplashMonitor.reportAdUnionSplashShowSuccess(adType, mIsColdLaunch, requestId,
                    mWinnerData != null && mWinnerData.isCache);
            // Stays empty unless the winner data carries third-party ad info.
            String externalId = "";
            if (mWinnerData != null && mWinnerData.mThirdAdInfo != null) {
                externalId = mWinnerData.mThirdAdInfo.requestExternalAdvertisingId;
            }
            if (mWinnerInfo != null) {
                final String adSource = getAdSource(mWinnerAdType);
                AdThirdReportManager.reportAdShowEvent(
                        AdThirdReportManager.createReportParamsBuilder(
                                        adSource,
                                        mWinnerInfo.posId,
                                        mWinnerInfo.ecpm)
                                .sessionId(UnionSplashMonitor.getSplashSessionId())
                                .setRequestExternalAdvertisingId(externalId)
                                .build()
                );
                // The three cold-launch durations have different starting points: process start
                // (elapsedRealtime, reported only when known and above 0), the wall-clock time
                // when showSplash began, and the SplashComponent start timestamp (elapsedRealtime,
                // reported only when above 0).
                if (mIsColdLaunch) {
                    if (Utils.getProcessStartTime() > 0) {
                        UnionSplashMonitor.reportDuration(5,
                                mWinnerAdType, mWinnerInfo.posId,
                                SystemClock.elapsedRealtime() - Utils.getProcessStartTime());
                    }
                    UnionSplashMonitor.reportDuration(7,
                            mWinnerAdType, mWinnerInfo.posId,
                            System.currentTimeMillis() - mShowSplashAdTimestamp);
                    long splashStartTimeStamp = ComponentsManager.get(SplashComponent.class).getStartTimeStamp();
                    if (splashStartTimeStamp > 0) {
                        UnionSplashMonitor.reportDuration(9,
                                mWinnerAdType, mWinnerInfo.posId,
                                SystemClock.elapsedRealtime() - splashStartTimeStamp);
                    }
                }
            }
            for (SplashAdListener adListener : mSplashAdListeners) {
                adListener.onADExposure(adType);
            }
        }

        @Override
        public void onADLoaded(int adType, long ecpm, AdResultData data) {
            // Once showSplash has begun, late loads no longer change the winner or add bids; they
            // still reach the external listeners below.
            if (!mHasCallShow.get()) {
                // The comparison is strict, so on a tie the earlier load stays the winner.
                // Example: mEcpm 100, a new load at 100 is ignored and one at 101 wins.
                if (ecpm > mEcpm) {
                    mEcpm = ecpm;
                    mWinnerAdType = adType;
                    mWinnerData = data;
                }
                if (mSplashAdValues.containsKey(adType) && mSplashAdValues.get(adType) != null) {//更新 广告位原始的 ecpm，上报监控使用
                    Pair<Long, String> pair = mSplashAdValues.get(adType);
                    mSplashAdValues.put(adType, new Pair<>(ecpm, pair.second));
                }
                // Type 4 bids reach SplashYlhBiddingHelper through the onADLoadedGdt and
                // onAdErrorGdt overloads, which pass the host ad object; here the two object
                // arguments are null.
                if (adType != 4) {
                    SplashYlhBiddingHelper.INSTANCE.addBid(UnionSplashMonitor.getSplashSessionId(), adType, ecpm, null, null);
                }
            }
            Logger.d("UnionSplashHelper", "onADLoaded: " + adType + "，ecpm: " + ecpm);
            for (SplashAdListener adListener : mSplashAdListeners) {
                adListener.onADLoaded(adType, ecpm, data);
            }
        }

        @Override
        public void onADError(int adType, int errorCode, String errorMsg) {
            Logger.d("UnionSplashHelper",
                    "onADError: " + adType + "，errorCode: " + errorCode + "，errorMsg: " + errorMsg);
            for (SplashAdListener adListener : mSplashAdListeners) {
                adListener.onADError(adType, errorCode, errorMsg);
            }
        }

        @Override
        public void onADLoadedGdt(int adType, long ecpm, IHostGdtAdFeed data) {
            Logger.d("UnionSplashHelper", "onADLoadedGdt1: " + adType + "，ecpm: " + ecpm);
            // These overloads only record a bid; they never change the winner fields or forward to
            // external listeners.
            SplashYlhBiddingHelper.INSTANCE.addBid(UnionSplashMonitor.getSplashSessionId(), adType, ecpm, data, null);

        }

        @Override
        public void onAdErrorGdt(int adType, int errorCode, String errorMsg, IHostGdtAdFeed data) {
            Logger.d("UnionSplashHelper",
                    "onAdErrorGdt1: " + adType + "，errorCode: " + errorCode + "，errorMsg: " + errorMsg);
            // A failure is recorded both as a bid of 0 and as the error flag and code, so
            // showSplash calls finalizeAndReportError with the latest code instead of
            // finalizeAndReport.
            mHasGdtError.set(true);
            mGdtErrorCode.set(errorCode);
            SplashYlhBiddingHelper.INSTANCE.addBid(UnionSplashMonitor.getSplashSessionId(), adType, 0, data, null);

        }

        @Override
        public void onADLoadedGdt(int adType, long ecpm, IHostGdtAdSplash data) {
            Logger.d("UnionSplashHelper", "onADLoadedGdt2: " + adType + "，ecpm: " + ecpm);
            // Same as the feed overload, but the splash object goes in the last argument and the
            // feed argument is null.
            SplashYlhBiddingHelper.INSTANCE.addBid(UnionSplashMonitor.getSplashSessionId(), adType, ecpm, null, data);


        }

        @Override
        public void onAdErrorGdt(int adType, int errorCode, String errorMsg, IHostGdtAdSplash data) {
            Logger.d("UnionSplashHelper",
                    "onAdErrorGdt2: " + adType + "，errorCode: " + errorCode + "，errorMsg: " + errorMsg);
            mHasGdtError.set(true);
            mGdtErrorCode.set(errorCode);
            SplashYlhBiddingHelper.INSTANCE.addBid(UnionSplashMonitor.getSplashSessionId(), adType, 0, null, data);
        }

        @Override
        public void onADClicked(int adType) {
            Logger.d("UnionSplashHelper", "onADClicked: " + adType);
            // The render type and interaction type in the click report come from the splash config
            // for this adType.
            UnionSplashMonitor.reportSplashClick(adType,
                    mIsColdLaunch,
                    SplashAdUtils.getRenderType(adType, mSplashInfoConfig.getAdConfig()),
                    SplashAdUtils
                            .getInteractionType(adType, mSplashInfoConfig.getAdConfig()));
            if (mWinnerInfo != null) {
                final String adSource = getAdSource(mWinnerAdType);
                AdThirdReportManager.reportAdClickEvent(
                        AdThirdReportManager.createReportParamsBuilder(
                                        adSource,
                                        mWinnerInfo.posId,
                                        mWinnerInfo.ecpm)
                                .sessionId(UnionSplashMonitor.getSplashSessionId())
                                .build()
                );
            }
            for (SplashAdListener adListener : mSplashAdListeners) {
                adListener.onADClicked(adType);
            }
        }
    };

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded by getInstance, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static UnionSplashBiddingHelper getInstance() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        private static final UnionSplashBiddingHelper INSTANCE = new UnionSplashBiddingHelper();

        private Holder() {}
    }

    /**
     * The two FrequencyHelper keys differ, so the show and launch counters are stored separately.
     */
    public UnionSplashBiddingHelper() {
        mSplashShowFrequencyHelper = new FrequencyHelper("splash_show_control");
        mSplashLaunchFrequencyHelper = new FrequencyHelper("splash_launch_control");
    }

    /**
     * Must run before ads load or show. It attaches the bidding listener and the TK readiness hook
     * and caches the config, which may still be null here; initAdUnion refreshes it.
     */
    public void init() {
        UnionSplashPreloadManager.getInstance().setSplashAdBiddingListener(mSplashAdListener);
        ComponentsManager.get(TKModuleComponents.class).registerListener(
                (type, code, value, extra) -> mHasTkReady = true);
        mSplashInfoConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig();
    }

    /**
     * After one successful pass this does nothing. Any Throwable is reported instead of being
     * thrown, and it leaves mSDKInit false.
     */
    public void initAdUnion() {
        try {
            if (mSDKInit.get()) {
                return;
            }
            SplashInfoConfig splashInfoConfig = ConfigManagerSingle.Companion.getInstance()
                    .getSplashConfig();
            // A null config or an empty union list returns before mSDKInit is set, so a later call
            // can try again.
            if (splashInfoConfig == null) {
                return;
            }
            mSplashInfoConfig = splashInfoConfig;
            List<UnionModelConfig> unionModelConfigs = splashInfoConfig.getAdConfig()
                    .getUnionList();
            if (CollectionUtils.isEmpty(unionModelConfigs)) {
                return;
            }
            long start = System.currentTimeMillis();
            UnionSplashMonitor.reportSplashConfigSet(splashInfoConfig.toString());
            for (UnionModelConfig unionModelConfig : unionModelConfigs) {
                String name = unionModelConfig.getName();
                // Names are matched exactly and unknown names are ignored. A name listed twice
                // makes that SDK's init run twice.
                switch (name) {
                    case "ylh":
                        YlhAdManager.getInstance().init();
                        break;
                    case "bqt":
                        // Build.VERSION_CODES.S is API 31. The skip needs both the device check
                        // and the config switch, and the loop still goes on to the other entries
                        // and sets mSDKInit afterwards.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
                            // 开关开启时，Android 12（SDK==31）设备不初始化百度联盟
                            Logger.d("UnionSplashHelper", "当前设备是Android 12，暂时屏蔽百度广告");
                        } else {
                            Logger.d("UnionSplashHelper", "当前设备不是Android 12，执行普通的初始化逻辑");
                            BdAdManager.getInstance().init();
                        }
                        break;
                    case "csj":
                        CsjAdManager.getInstance().init();
                        break;
                    default:
                        break;
                }
            }
            mSDKInit.set(true);
            // The cost is wall-clock time measured from before the config report, so it covers the
            // report and every SDK init.
            UnionSplashMonitor.reportSdkInitCost(splashInfoConfig.toString(),
                    System.currentTimeMillis() - start);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Null is ignored. Duplicates are not filtered, so a listener added twice receives each event
     * twice.
     */
    public void addSplashAdListener(SplashAdListener adListener) {
        if (adListener == null) {
            return;
        }
        mSplashAdListeners.add(adListener);
    }

    /**
     * List.remove drops only the first matching occurrence, so a listener added twice needs two
     * removals.
     */
    public void removeSplashAdListener(SplashAdListener adListener) {
        if (adListener == null) {
            return;
        }
        mSplashAdListeners.remove(adListener);
    }

    /**
     * A non-show call (isShowCall false) only checks the time since the persisted last show
     * against the configured interval in minutes. A show call also needs enableSplashAd and ready,
     * unexpired data, or else an allowed cache ad. Example: an interval of 30 minutes with the
     * last show 20 minutes ago returns false; an interval of 0 passes the time check.
     */
    public boolean canLoadOrShowSplashAd(boolean isShowCall) {
        try {
            if (mSplashInfoConfig == null) {
                return false;
            }
            // Show calls use the in-memory timestamp once it has been seeded; see
            // getLastShowAdTimestamp.
            long lastShowAdTime = getLastShowAdTimestamp(isShowCall);
            long displayIntervalTime = TimeUnit.MINUTES.toMillis(mSplashInfoConfig.getAdConfig()
                    .getDisplayIntervalTime());
            long diff = System.currentTimeMillis() - lastShowAdTime;
            Logger.d("UnionSplashHelper",
                    "displayIntervalTime: " + displayIntervalTime + ", duration: " + diff + ", isHot:" + isShowCall);
            if (isShowCall) {
                if (diff >= displayIntervalTime) {
                    if (!enableSplashAd()) {
                        Logger.d("UnionSplashHelper", "热启动不满足展示开屏广告条件");
                        return false;
                    }
                    UnionSplashMonitor.reportSplashShowChance(false,
                            UnionSplashPreloadManager.getInstance().hasPreloadHotAd());
                    // Ready means a winner was chosen and show has not been called; otherwise only
                    // a cache ad can allow the show.
                    if (isDataReady()) {
                        if (UnionSplashPreloadManager.getInstance()
                                .isExpire(mWinnerAdType, mWinnerData)) {
                            // An expired winner can still lead to a show when
                            // SplashAdUtils.canUseCacheAd allows it; the cache fill is reported
                            // and true is returned.
                            if (SplashAdUtils.canUseCacheAd()) {
                                UnionSplashMonitor.reportSplashCacheFill(true);
                                Logger.d("UnionSplashHelper", "热启动实时数据过期，使用缓存数据展示广告");
                                return true;
                            }
                            // The age is reported in whole minutes, because
                            // TimeUnit.MINUTES.convert truncates: 150000 ms becomes 2.
                            UnionSplashMonitor.reportSplashNoFill(
                                    mWinnerAdType, 100,
                                    "热启动广告过期，不展示开屏广告",
                                    false, TimeUnit.MINUTES.convert(
                                            System.currentTimeMillis() - UnionSplashPreloadManager.getInstance().getLoadTimestamp(mWinnerAdType),
                                            TimeUnit.MILLISECONDS));
                            // Each refusal starts a hot preload so that the next show chance may
                            // have fresh data.
                            UnionSplashPreloadManager.getInstance()
                                    .preloadAd(ServiceProvider.getContext(), true);
                            return false;
                        }
                    } else {
                        if (SplashAdUtils.canUseCacheAd()) {
                            UnionSplashMonitor.reportSplashCacheFill(true);
                            Logger.d("UnionSplashHelper", "热启动实时数据未ready，使用缓存数据展示广告");
                            return true;
                        }
                        UnionSplashMonitor.reportSplashNoFill(
                                -1, 100,
                                "热启动数据未ready，不展示开屏广告，winnerAdType: " +
                                        mWinnerAdType + ", hasCallShow: " + mHasCallShow,
                                false, 0);
                        UnionSplashPreloadManager.getInstance()
                                .preloadAd(ServiceProvider.getContext(), true);
                        return false;
                    }
                    // Ready and not expired.
                    return true;
                }
                // The interval has not passed: refused without any report or preload.
                return false;
            }
            // Non-show calls skip the enable, readiness and expiry checks.
            return diff >= displayIntervalTime;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    /**
     * Needs either a finished SDK init or the init-optimization switch; then the checks run in
     * order (config present, teenage mode off, switch on, cap above 0, daily shows under the cap,
     * launch interval, non-empty union list), and the first failing check returns false. Any
     * Throwable also gives false.
     */
    public boolean enableSplashAd() {
        try {
            if (mSDKInit.get() || SplashAdUtils.enableInitOptimization()) {
                // Reads the config fresh from ConfigManagerSingle instead of using the cached
                // mSplashInfoConfig.
                if (ConfigManagerSingle.Companion.getInstance().getSplashConfig() == null) {
                    Logger.d("UnionSplashHelper", "广告配置为null，不展示开屏广告");
                    return false;
                }
                SplashAdConfig adConfig = ConfigManagerSingle.Companion.getInstance()
                        .getSplashConfig().getAdConfig();
                List<UnionModelConfig> unionModelConfigs = adConfig.getUnionList();
                if (KvUtils.isOpenTeenageMode()) {
                    return false;
                }
                if (!adConfig.getSplashAdSwitch()) {
                    Logger.d("UnionSplashHelper", "开屏广告开关关闭，不展示开屏广告");
                    return false;
                }
                if (adConfig.getDisplayCount() <= 0) {
                    Logger.d("UnionSplashHelper", "开屏广告每日展示次数<=0，不展示开屏广告，dailyShowCount: " + adConfig.getDisplayCount());
                    return false;
                }
                // Example: cap 3 with 3 shows already counted today refuses; 2 counted allows.
                if (mSplashShowFrequencyHelper.getDailyShowCount(
                        AppEnv.getAppContext()) >= adConfig.getDisplayCount()) {
                    Logger.d("UnionSplashHelper", "开屏广告展示次数达到上限，不展示开屏广告，dailyShowCount: " + adConfig.getDisplayCount());
                    return false;
                }

                int coldLaunchCount = mSplashLaunchFrequencyHelper.getDailyShowCount(AppEnv.getAppContext());
                // The launch-count rule applies only when the time interval is 0 or less. Example:
                // displayInterval 2 allows cold-launch counts 0, 3, 6 and refuses 1, 2, 4, 5; with
                // a positive time interval this rule is skipped.
                if (!(adConfig.getDisplayIntervalTime() > 0) && (coldLaunchCount % (adConfig.getDisplayInterval() + 1) != 0)) {
                    Logger.d("UnionSplashHelper", "不满足展示间隔要求，不展示开屏广告，coldLaunchCount: " + coldLaunchCount + "，adConfig.getDisplayInterval(): " + adConfig.getDisplayInterval());
                    return false;
                }
                // The empty-list check comes after the frequency checks, so those checks run and
                // log even when no SDK is configured.
                if (CollectionUtils.isEmpty(unionModelConfigs)) {
                    Logger.d("UnionSplashHelper", "广告配置为空，不展示开屏广告");
                    return false;
                }
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    /**
     * Non-show calls always read the persisted value. The first show call copies the persisted
     * value into memory and later show calls return the memory copy. Example: memory 0, stored T
     * gives T and caches it; if the stored value is 0 the memory copy stays 0 and is read again
     * next time.
     */
    public long getLastShowAdTimestamp(boolean isShowCall) {
        long showSplashAdTimestamp = KvUtils.getSplashShowTimestamp(ServiceProvider.getApplication());
        if (isShowCall) {
            if (mLastShowAdTimestamp == 0) {//首次使用持久化的展示时间
                mLastShowAdTimestamp = showSplashAdTimestamp;
            } else {
                showSplashAdTimestamp = mLastShowAdTimestamp;
            }
        }
        return showSplashAdTimestamp;
    }

    /**
     * Returns true once display has begun through TK binding or a native controller, and false
     * after reporting a failure code: 101 no matching entry, 102 exception, 103 native show
     * refused, 104 no winner data, 105 TK not ready. Any other Throwable is reported and gives
     * false.
     */
    @SuppressLint("SetTextI18n")
    public boolean showSplash(@NonNull Activity activity,
                              @NonNull FrameLayout splashScreenLayout,
                              boolean isColdLaunch,
                              @Nullable TextView tvAdLabel) {
        try {
            // Set before anything else so that loads arriving during the show cannot change the
            // winner.
            mHasCallShow.set(true);
            // Exactly one finalize call is made per show: the error variant when an error callback
            // happened this round.
            if (mHasGdtError.get()) {
                SplashYlhBiddingHelper.INSTANCE.finalizeAndReportError(UnionSplashMonitor.getSplashSessionId(), mGdtErrorCode.get());
            } else {
                SplashYlhBiddingHelper.INSTANCE.finalizeAndReport(UnionSplashMonitor.getSplashSessionId());
            }

            mIsColdLaunch = isColdLaunch;
            // Hot launches keep the previous value, so the cold-launch duration is measured only
            // from a cold show.
            if (isColdLaunch) {
                mShowSplashAdTimestamp = System.currentTimeMillis();
            }
            List<UnionSplashBiddingInfo> adList = new ArrayList<>();
            // -1 means no load won. A cached ad is used only when the request strategy enables the
            // cache and the cache returns data; it is then shown as type 2 with a fixed position
            // id, always through TK.
            if (mWinnerAdType == -1) {//兜底使用缓存广告
                SplashCacheManager.CachedAdData splashAdFromCache = SplashCacheManager.Companion
                        .getInstance()
                        .getSplashAdFromCache();
                if (ConfigManagerSingle.Companion.getInstance().getSplashRequestStrategy()
                        .getEnableCache() && splashAdFromCache != null) {
                    Logger.d("UnionSplashHelper", "展示缓存广告");
                    mWinnerData = splashAdFromCache.getAdResultData();
                    mWinnerAdType = 2;
                    mEcpm = splashAdFromCache.getEcpm();

                    mWinnerInfo = new UnionSplashBiddingInfo();
                    mWinnerInfo.adType = 2;
                    mWinnerInfo.ecpm = splashAdFromCache.getEcpm();
                    mWinnerInfo.posId = String.valueOf(PositionId.KWAI_SPLASH_POS_ID);
                    adList.add(mWinnerInfo);
                    if (!showTkSplashAd(activity, splashScreenLayout, adList,
                            isColdLaunch)) {
                        return false;
                    }

                    if (tvAdLabel != null) {
                        tvAdLabel.setText("缓存广告");
                        tvAdLabel.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            }
            // Every map entry becomes a bidding info in adList for the reports, and the one whose
            // key equals the winner type becomes mWinnerInfo. HashMap order is unspecified, so
            // adList order is too.
            for (Map.Entry<Integer, Pair<Long, String>> entry : mSplashAdValues.entrySet()) {
                UnionSplashBiddingInfo info = new UnionSplashBiddingInfo();
                info.adType = entry.getKey();
                info.ecpm = entry.getValue().first;
                info.posId = entry.getValue().second;
                adList.add(info);
                if (entry.getKey() == mWinnerAdType) {
                    mWinnerInfo = info;
                }
            }
            UnionSplashMonitor.reportSplashShowStart(mWinnerAdType, adList, isColdLaunch);
            // Reached when no map entry matched the winner type and no earlier round left a winner
            // info.
            if (mWinnerInfo == null) {
                String errMsg =
                        "showSplash fail：未匹配到外部广告联盟，mWinnerAdType=" + mWinnerAdType;
                Logger.d("UnionSplashHelper", errMsg);
                UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                        mWinnerAdType, 101, errMsg, isColdLaunch);
                return false;
            }
            Logger.d("UnionSplashHelper", "showSplash: " + "mWinnerAdType=" + mWinnerAdType);
            if (tvAdLabel != null) {
                tvAdLabel.setText("实时广告：" + getAdSource(mWinnerAdType));
                tvAdLabel.setVisibility(View.VISIBLE);
            }

            // Types 1 and 2 always render through TK. Types 3, 4 and 5 use TK when the config
            // marks them as TK-rendered and their own controller otherwise. Any other type reaches
            // the final return false.
            if (mWinnerAdType == 1 || mWinnerAdType == 2) {
                return showTkSplashAd(activity, splashScreenLayout, adList,
                        isColdLaunch);
            } else if (mWinnerAdType == 3) {
                try {
                    if (SplashAdUtils.isTkRender(mWinnerAdType, mSplashInfoConfig.getAdConfig())) {
                        return showTkSplashAd(activity, splashScreenLayout, adList,
                                isColdLaunch);
                    } else {
                        // The native paths clear the preload manager's ad timestamp before
                        // showing, and they add to the daily show count only when the controller
                        // reports success.
                        UnionSplashPreloadManager.getInstance().clearAdTimestamp();
                        if (BqtSplashLoadController.showSplash(splashScreenLayout)) {
                            mSplashShowFrequencyHelper.increaseDailyShowCount(
                                    AppEnv.getAppContext());
                            UnionSplashMonitor.reportSplashShowSuccess(mWinnerAdType,
                                    adList, isColdLaunch,
                                    RenderType.DEFAULT.getValue(),
                                    0);
                            return true;
                        } else {
                            UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                                    mWinnerAdType,
                                    103, "BQT展示失败", isColdLaunch);
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                            mWinnerAdType,
                            102, e.getMessage(), isColdLaunch);
                    return false;
                }
            } else if (mWinnerAdType == 4) {
                // gdt
                try {
                    if (SplashAdUtils.isTkRender(mWinnerAdType, mSplashInfoConfig.getAdConfig())) {
                        return showTkSplashAd(activity, splashScreenLayout, adList,
                                isColdLaunch);
                    } else {
                        UnionSplashPreloadManager.getInstance().clearAdTimestamp();
                        if (YlhSplashLoadController.showSplash(splashScreenLayout)) {
                            mSplashShowFrequencyHelper.increaseDailyShowCount(
                                    AppEnv.getAppContext());
                            UnionSplashMonitor.reportSplashShowSuccess(mWinnerAdType,
                                    adList, isColdLaunch,
                                    RenderType.DEFAULT.getValue(),
                                    0);
                            return true;
                        } else {
                            UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                                    mWinnerAdType,
                                    103, "YLH展示失败", isColdLaunch);
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                            mWinnerAdType,
                            102, e.getMessage(), isColdLaunch);
                    return false;
                }

            } else if (mWinnerAdType == 5) {
                try {
                    if (SplashAdUtils.isTkRender(mWinnerAdType, mSplashInfoConfig.getAdConfig())) {
                        return showTkSplashAd(activity, splashScreenLayout, adList,
                                isColdLaunch);
                    }
                    else {
                        UnionSplashPreloadManager.getInstance().clearAdTimestamp();
                        if (CsjSplashLoadController.showSplash(splashScreenLayout)) {
                            mSplashShowFrequencyHelper.increaseDailyShowCount(
                                    AppEnv.getAppContext());
                            UnionSplashMonitor.reportSplashShowSuccess(mWinnerAdType,
                                    adList, isColdLaunch,
                                    RenderType.DEFAULT.getValue(),
                                    0);
                            return true;
                        } else {
                            UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                                    mWinnerAdType,
                                    103, "CSJ展示失败", isColdLaunch);
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                            mWinnerAdType, 102, e.getMessage(), isColdLaunch);
                    return false;
                }
            }
            // Any winner type outside 1 to 5 shows nothing.
            return false;
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
            return false;
        }

    }

    /**
     * Overrides the winner type directly, bypassing the ecpm comparison in onADLoaded.
     */
    public void setWinnerAdType(int winnerAdType) {
        mWinnerAdType = winnerAdType;
    }

    public int getWinnerAdType() {
        return mWinnerAdType;
    }

    public void setEcpm(long ecpm) {
        mEcpm = ecpm;
    }

    /**
     * Takes no argument and only sets mWinnerData to null.
     */
    public void setWinnerAdData() {
        mWinnerData = null;
    }

    public AdResultData getWinnerAdData() {
        return mWinnerData;
    }

    /**
     * Launches are counted only after initAdUnion has finished, so launches before that do not
     * move the interval modulo.
     */
    public void recordingSplashLaunch() {
        if (mSDKInit.get()) {
            mSplashLaunchFrequencyHelper.increaseDailyShowCount(AppEnv.getAppContext());
        }

    }

    public int getSplashShowFrequency() {
        return mSplashShowFrequencyHelper.getDailyShowCount(AppEnv.getAppContext());
    }

    /**
     * Example: type -1 or a show already called gives false; type 4 before any show gives true.
     */
    public boolean isDataReady() {
        Logger.d("UnionSplashHelper", "isDataReady: " + "mWinnerAdType：" + mWinnerAdType + ", mHasCallShow：" + mHasCallShow.get());
        return mWinnerAdType > 0 && !mHasCallShow.get();
    }

    public void setHasCallShow(boolean hasCallShow) {
        mHasCallShow.set(hasCallShow);
    }

    public void setHasGdtError(boolean hasGdtError) {
        mHasGdtError.set(hasGdtError);
    }

    /**
     * Updates both the memory copy and the persisted copy, so show-call and non-show-call reads
     * agree afterwards.
     */
    public void recordSplashShowTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        mLastShowAdTimestamp = currentTimeMillis;
        KvUtils.setSplashShowTimestamp(ServiceProvider.getApplication(), currentTimeMillis);
        Logger.d("UnionSplashHelper", "recordSplashShowTimestamp: " + currentTimeMillis);
    }

    public boolean hasCallShow() {
        return mHasCallShow.get();
    }

    /**
     * 释放开屏相关资源
     */
    public void releaseSplash() {
        // Types 1 and 2 need no source-specific release. Types 3 to 5 destroy the host feed object
        // when the winner carries one and otherwise ask that source's controller to release. The
        // round state is then reset, and any Throwable is reported instead of thrown.
        try {
            switch (mWinnerAdType) {
                case 1:
                case 2:
                    break;
                case 3: {
                    // A feed-style winner is destroyed directly, and the round-state reset below
                    // still runs on that path.
                    if (mWinnerData != null && mWinnerData.mThirdAdInfo != null
                            && mWinnerData.mThirdAdInfo.bqtLoadAdClass != null
                            && mWinnerData.mThirdAdInfo.bqtLoadAdClass instanceof IHostBdAdFeed) {
                        ((IHostBdAdFeed) mWinnerData.mThirdAdInfo.bqtLoadAdClass).destroy();
                    } else {
                        BqtSplashLoadController.releaseSplash();
                    }
                    break;
                }
                case 4:{
                    // Same rule as type 3, checked against the ylh slot of the third-party info
                    // and IHostGdtAdFeed.
                    if (mWinnerData != null && mWinnerData.mThirdAdInfo != null
                            && mWinnerData.mThirdAdInfo.ylhLoadAdClass != null
                            && mWinnerData.mThirdAdInfo.ylhLoadAdClass instanceof IHostGdtAdFeed) {
                        ((IHostGdtAdFeed) mWinnerData.mThirdAdInfo.ylhLoadAdClass).destroy();
                    } else {
                        YlhSplashLoadController.releaseSplash();
                    }
                    break;
                }

                case 5:
                    // Same rule, checked against the csj slot and IHostCsjAdFeed.
                    if (mWinnerData != null && mWinnerData.mThirdAdInfo != null
                            && mWinnerData.mThirdAdInfo.csjLoadAdClass != null
                            && mWinnerData.mThirdAdInfo.csjLoadAdClass instanceof IHostCsjAdFeed) {
                        ((IHostCsjAdFeed) mWinnerData.mThirdAdInfo.csjLoadAdClass).destroy();
                    } else {
                        CsjSplashLoadController.releaseSplash();
                    }
                    break;
            }
            // After this, isDataReady is false and onADLoaded accepts bids again for the next
            // round.
            mWinnerAdType = -1;
            mWinnerData = null;
            mHasCallShow.set(false);
            mHasGdtError.set(false);
            // The TK interface is released and dropped so that the next showTkSplashAd builds a
            // new one.
            if (mSplashAdTkLoadInterface != null){
                mSplashAdTkLoadInterface.release();
                mSplashAdTkLoadInterface = null;
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Returns true as soon as the controller is bound, not when the ad is actually displayed. The
     * SplashAdTkLoadInterface it builds receives the shared listener, so TK-rendered events go
     * through the same reporting and forwarding.
     */
    private boolean showTkSplashAd(Activity activity, FrameLayout splashScreenLayout,
                                   List<UnionSplashBiddingInfo> adList,
                                   boolean isColdLaunch) {
        try {
            // The null-data and TK-readiness checks come first, so no controller is created when
            // either one fails.
            if (mWinnerData == null) {
                UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                        mWinnerAdType,
                        104, "调用展示时竞胜数据不合法：" + mWinnerAdType,
                        isColdLaunch);
                return false;
            }
            if (!mHasTkReady) {
                UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(),
                        mWinnerAdType,
                        105, "调用展示时TK环境未ready：" + mWinnerAdType,
                        isColdLaunch);
                return false;
            }
            TKLoadController tkLoadController = new TKLoadController(splashScreenLayout.getContext());
            mSplashAdTkLoadInterface = new SplashAdTkLoadInterface(activity, splashScreenLayout,
                    mSplashAdListener, mWinnerAdType, mWinnerData, isColdLaunch, adList,
                    mSplashLaunchFrequencyHelper, mSplashInfoConfig);
            tkLoadController.bind(activity, mWinnerData, mSplashAdTkLoadInterface);
            // The custom environment values come from the render style configured for the winner
            // type, plus the cold-launch flag.
            RenderStyle renderStyle = SplashAdUtils.getAdRenderStyleByAdType(mWinnerAdType, mSplashInfoConfig.getAdConfig());
            tkLoadController.addCustomEnv("interactionType", renderStyle.getInteractionType());
            tkLoadController.addCustomEnv("accelerationThreshold", renderStyle.getAccelerationThreshold());
            tkLoadController.addCustomEnv("isColdLaunchShow", isColdLaunch);
            return true;
        } catch (Throwable e) {
            UnionSplashMonitor.reportSplashShowFail(mSplashInfoConfig.toString(), mWinnerAdType,
                    102, e.getMessage(), isColdLaunch);
            return false;
        }
    }


    /**
     * Unknown types, including the initial -1, map to "UNKNOWN".
     */
    private String getAdSource(int adType) {
        switch (adType) {
            case 1:
                return "UNION";
            case 2:
                return "KWAI";
            case 3:
                return "BAIDU";
            case 5:
                return "BYTEDANCE";
            case 4:
                return "TENCENT";
        }
        return "UNKNOWN";
    }
}
