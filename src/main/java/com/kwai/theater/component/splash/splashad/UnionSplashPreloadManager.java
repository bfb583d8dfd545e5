/*
 * Requests splash ads from several configured ad sources, once at cold start and again as a
 * hot-start preload when the app leaves the foreground, and tracks when each ad type finished
 * loading so later code can judge expiry. init reads the splash config and either preloads at once
 * or registers a lifecycle listener and applies an interval-based strategy. preloadAd resets the
 * shared winner state in UnionSplashBiddingHelper, builds a fresh id list, and hands it to one
 * loader per configured source. Each loader reports a start, starts its request with the shared
 * listener adapter, records a position id in mSplashAdValues and appends its ad type to the list.
 * The adapter forwards every callback to mSplashAdBiddingListener and stamps load times that
 * isExpire reads; init must run before preloadAd because mSplashInfoConfig is read without a null
 * check there.
 */
package com.kwai.theater.component.splash.splashad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.kwai.KwaiSplashLoadUtil;
import com.kwai.theater.component.base.ad.splash.kwaiunion.KwaiUnionSplashLoadUtil;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListenerAdapter;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashAdLoadUtil;
import com.kwai.theater.component.splash.splashad.request.bqt.BqtSplashLoadController;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashAdLoadUtil;
import com.kwai.theater.component.splash.splashad.request.csj.CsjSplashLoadController;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashAdLoadUtil;
import com.kwai.theater.component.splash.splashad.request.ylh.YlhSplashLoadController;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton reached through getInstance; every method first asks PatchProxy for a
 * replacement result and skips its body when one is returned.
 */
public class UnionSplashPreloadManager {
    private static final String TAG = "UnionSplashPreloadManager";
    /**
     * Stored by init and reused by the lifecycle-triggered and destroy-triggered preloads, which
     * receive no Context of their own.
     */
    private Context mContext;
    /**
     * Set to true only by canPreloadAd on a cold-launch request that passes its checks; nothing
     * here sets it back to false.
     */
    private boolean mColdLaunchNeedShowSplashAd;
    /**
     * Keeps registerLifecycleListenerIfNeeded from adding the same listener twice when init runs
     * more than once.
     */
    private boolean mHasRegister;
    /**
     * Set once a hot preload reaches dispatch in preloadAd; nothing here clears it.
     */
    private boolean mHasPreloadHotAd;
    /**
     * Null until init loads it; most readers dereference it directly.
     */
    private SplashInfoConfig mSplashInfoConfig;
    private SplashAdListener mSplashAdBiddingListener;
    /**
     * Keyed by the request id passed to onADLoaded and holding the wall-clock millis of that load;
     * isTimestampBasedAdExpired and getLoadTimestamp look it up by ad type.
     */
    private Map<Integer, Long> mSplashAdLoadedTimestamp;
    /**
     * True from construction until the first foreground event, which handleBackToForeground
     * consumes without acting.
     */
    private boolean mIsFirstLaunch;
    private SplashAdListenerAdapter mSplashAdListenerAdapter;
    private LifecycleListenerAdapter mLifecycleListenerAdapter;

    /**
     * Gate for preloadAd: false when splash ads are disabled or an ad has already been shown this
     * round, and for a cold-launch request it also records that the launch should show an ad.
     */
    private boolean canPreloadAd(boolean isPreload) {
        Object proxyResult = PatchProxy.applyBoolean(UnionSplashPreloadManager.class, "7", this, isPreload);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        if (!UnionSplashBiddingHelper.getInstance().enableSplashAd()) {
            return false;
        }
        if (UnionSplashBiddingHelper.getInstance().hasCallShow()) {
            return false;
        }
        if (!isPreload) {
            this.mColdLaunchNeedShowSplashAd = true;
        }
        return true;
    }

    /**
     * Once cleared, every timestamp-based expiry check reports expired until new ads load.
     */
    public void clearAdTimestamp() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "18")) {
            return;
        }
        this.mSplashAdLoadedTimestamp.clear();
    }

    public boolean coldLaunchNeedShowSplashAd() {
        return this.mColdLaunchNeedShowSplashAd;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call; the lint warning is
     * suppressed because the instance keeps a Context.
     */
    public static final class Holder {
        @SuppressLint({"StaticFieldLeak"})
        private static final UnionSplashPreloadManager INSTANCE = new UnionSplashPreloadManager();

        private Holder() {
        }
    }

    public static UnionSplashPreloadManager getInstance() {
        Object proxyResult = PatchProxy.apply(null, UnionSplashPreloadManager.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (UnionSplashPreloadManager) proxyResult;
        }
        return Holder.INSTANCE;
    }

    /**
     * Returns the load time for the given type, or -1 when the key is absent or maps to null, so
     * the body itself never yields null.
     */
    @Nullable
    public Long getLoadTimestamp(int i) {
        Object proxyResult = PatchProxy.applyInt(UnionSplashPreloadManager.class, "21", this, i);
        if (proxyResult != PatchProxyResult.class) {
            return (Long) proxyResult;
        }
        if (this.mSplashAdLoadedTimestamp.containsKey(Integer.valueOf(i))) {
            return this.mSplashAdLoadedTimestamp.get(Integer.valueOf(i)) != null ? this.mSplashAdLoadedTimestamp.get(Integer.valueOf(i)) : -1L;
        }
        return -1L;
    }

    /**
     * A new mutable map on each call, so a loader may add keys without affecting other loaders.
     */
    public Map<String, Object> getRequestParams(int delayTime, boolean isPreload) {
        Object proxyResult = PatchProxy.applyIntBoolean(UnionSplashPreloadManager.class, "17", this, delayTime, isPreload);
        if (proxyResult != PatchProxyResult.class) {
            return (Map) proxyResult;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("delayTime", Integer.valueOf(delayTime));
        hashMap.put("isPreload", Boolean.valueOf(isPreload));
        return hashMap;
    }

    public boolean hasPreloadHotAd() {
        return this.mHasPreloadHotAd;
    }

    /**
     * Resets the shared winner state before a new request round; -1 is written for both ecpm and
     * winner type, and the show and error flags are cleared so canPreloadAd passes again next
     * time.
     */
    private void initializeBiddingHelper() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "8")) {
            return;
        }
        UnionSplashBiddingHelper instance = UnionSplashBiddingHelper.getInstance();
        instance.setEcpm(-1L);
        instance.setWinnerAdData();
        instance.setWinnerAdType(-1);
        instance.setHasCallShow(false);
        instance.setHasGdtError(false);
    }

    /**
     * Entry point: stores the context, loads the splash config and picks a display strategy; with
     * no config or the ad switch off it returns without preloading or registering anything.
     */
    public void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, UnionSplashPreloadManager.class, "3")) {
            return;
        }
        this.mContext = context;
        this.mSplashInfoConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig();
        if (this.mSplashInfoConfig == null) {
            return;
        }
        SplashAdConfig adConfig = this.mSplashInfoConfig.getAdConfig();
        if (!adConfig.getSplashAdSwitch()) {
            return;
        }
        UnionSplashBiddingHelper.getInstance().recordingSplashLaunch();
        // A non-negative interval selects the interval strategy (for example 0 or 30 minutes) with
        // lifecycle-driven hot preloads; a negative value preloads once for the cold launch and
        // registers no listener.
        if (adConfig.getDisplayIntervalTime() >= 0) {
            Logger.d(TAG, "开屏广告使用新展示策略");
            registerLifecycleListenerIfNeeded();
            handleModernDisplayStrategy();
        } else {
            Logger.d(TAG, "开屏广告使用线上展示策略");
            preloadAd(this.mContext, false);
        }
    }

    // Ad types 3, 4 and 5 are valid only while the host SDK's loaded ad object still reports itself valid
    private boolean isThirdAdExpired(int adType, @Nullable AdResultData adResultData) {
        Object proxyResult = PatchProxy.applyIntObject(UnionSplashPreloadManager.class, "22", this, adType, adResultData);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        // Null ad data or null third-party info counts as expired; ad types other than 3, 4 and 5
        // also count as expired.
        boolean expired = true;
        if (adResultData == null || adResultData.mThirdAdInfo == null) {
            return true;
        }
        if (adType != 3) {
            if (adType != 4) {
                if (adType != 5) {
                    return true;
                }
                Object csjLoadAd = adResultData.mThirdAdInfo.csjLoadAdClass;
                if ((csjLoadAd instanceof IHostCsjAdFeed) && ((IHostCsjAdFeed) csjLoadAd).isValid()) {
                    expired = false;
                }
                return expired;
            }
            Object ylhLoadAd = adResultData.mThirdAdInfo.ylhLoadAdClass;
            if ((ylhLoadAd instanceof IHostGdtAdFeed) && ((IHostGdtAdFeed) ylhLoadAd).isValid()) {
                expired = false;
            }
            return expired;
        }
        // Type 3 is the one requested by the bqt branch of loadAdsForConfigs, checked through its
        // host feed object.
        Object bqtLoadAd = adResultData.mThirdAdInfo.bqtLoadAdClass;
        if ((bqtLoadAd instanceof IHostBdAdFeed) && ((IHostBdAdFeed) bqtLoadAd).isValid()) {
            return false;
        }
        return true;
    }

    /**
     * Expired when no timestamp is stored, the stamp is not positive, or its age reaches the
     * configured expire time; for example, stamp 1,000,000 and now 1,600,000 give age 600,000,
     * which is not expired against an expire time of 1,800,000.
     */
    private boolean isTimestampBasedAdExpired(int adType) {
        Object proxyResult = PatchProxy.applyInt(UnionSplashPreloadManager.class, "23", this, adType);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        Long l = this.mSplashAdLoadedTimestamp.get(adType);
        return l == null || l.longValue() <= 0 || System.currentTimeMillis() - l.longValue() >= SplashAdUtils.getAdExpireTimeByAdType(adType, this.mSplashInfoConfig.getAdConfig());
    }

    /**
     * Dispatches one load per config entry in list order; names other than the five handled are
     * ignored, and a name repeated in the list is requested again.
     */
    private void loadAdsForConfigs(Context context, List<UnionModelConfig> configs, List<Integer> splashIds, int delayTime, boolean isPreload) {
        if (PatchProxy.isSupport(UnionSplashPreloadManager.class) && PatchProxy.applyVoid(new Object[]{context, configs, splashIds, Integer.valueOf(delayTime), Boolean.valueOf(isPreload)}, this, UnionSplashPreloadManager.class, "10")) {
            return;
        }
        // The splash component's init time is stamped only for cold launches when the init
        // optimization is off; requireNonNull throws if the component is absent, which ends the
        // round in preloadAd's catch before any source is requested.
        if (!SplashAdUtils.enableInitOptimization() && !isPreload) {
            SplashComponent splashComponent = ComponentsManager.get(SplashComponent.class);
            Objects.requireNonNull(splashComponent);
            splashComponent.setInitTimeStamp(System.currentTimeMillis());
        }
        for (UnionModelConfig unionModelConfig : configs) {
            String name = unionModelConfig.getName();
            switch (name) {
                case "bqt":
                    loadBaiduAd(context, splashIds, delayTime, isPreload);
                    break;
                case "csj":
                    loadCsjAd(context, splashIds, delayTime, isPreload);
                    break;
                case "ylh":
                    loadGdtAd(context, splashIds, delayTime, isPreload);
                    break;
                case "kwai":
                    loadKwaiAd(splashIds, isPreload);
                    break;
                case "union":
                    loadKwaiUnionAd(splashIds, isPreload);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests ad type 3; the request map is built before the API-level gate, so a skipped request
     * still costs only that map.
     */
    private void loadBaiduAd(Context context, List<Integer> splashIds, int delayTime, boolean isPreload) {
        if (PatchProxy.isSupport(UnionSplashPreloadManager.class) && PatchProxy.applyVoidFourRefs(context, splashIds, delayTime, isPreload, this, UnionSplashPreloadManager.class, "14")) {
            return;
        }
        Map<String, Object> requestParams = getRequestParams(delayTime, isPreload);
        // Skips this source on API level 31 only when the config flag also enables the limit.
        if (shouldSkipBaiduAdForAndroid12()) {
            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
            return;
        }
        Logger.d(TAG, "当前设备不是Android 12，允许请求百度广告");
        boolean isColdLaunch = !isPreload;
        try {
            UnionSplashMonitor.reportAdUnionSplashPreloadStart(splashIds, isColdLaunch, 3, SplashAdUtils.getRenderType(3, this.mSplashInfoConfig.getAdConfig()), SplashAdUtils.getInteractionType(3, this.mSplashInfoConfig.getAdConfig()));
            // The render type chooses between the template load utility and the SDK splash
            // controller, and the matching position id is recorded with an ecpm of -1 until
            // bidding fills it in.
            if (SplashAdUtils.isTkRender(3, this.mSplashInfoConfig.getAdConfig())) {
                BqtSplashAdLoadUtil.load(requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(3, new Pair<>(-1L, "YOUR_BQT_SPLASH_POS_ID"));
            } else {
                BqtSplashLoadController.preloadSdkSplash(context, requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(3, new Pair<>(-1L, BqtSplashLoadController.getPosId()));
            }
            // The type is appended only after the request starts, so a throw leaves it out of the
            // id list and reports failure code 101 with the cold-launch flag instead.
            splashIds.add(3);
        } catch (Throwable th) {
            UnionSplashMonitor.reportSplashRequestFailed(3, 101, th.getMessage(), 0, !isPreload);
        }
    }

    /**
     * Requests ad type 5; below API level 24 this source is skipped with no report.
     */
    private void loadCsjAd(Context context, List<Integer> splashIds, int delayTime, boolean isPreload) {
        if (PatchProxy.isSupport(UnionSplashPreloadManager.class) && PatchProxy.applyVoidFourRefs(context, splashIds, delayTime, isPreload, this, UnionSplashPreloadManager.class, "16")) {
            return;
        }
        if (shouldSkipCsjAd()) {
            return;
        }
        boolean isColdLaunch = !isPreload;
        try {
            UnionSplashMonitor.reportAdUnionSplashPreloadStart(splashIds, isColdLaunch, 5, SplashAdUtils.getRenderType(5, this.mSplashInfoConfig.getAdConfig()), SplashAdUtils.getInteractionType(5, this.mSplashInfoConfig.getAdConfig()));
            Map<String, Object> requestParams = getRequestParams(delayTime, isPreload);
            requestParams.put("delayTime", Integer.valueOf(delayTime));
            if (SplashAdUtils.isTkRender(5, this.mSplashInfoConfig.getAdConfig())) {
                CsjSplashAdLoadUtil.load(requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(5, new Pair<>(-1L, "YOUR_CSJ_SPLASH_POS_ID"));
            } else {
                CsjSplashLoadController.preloadSdkSplash(context, requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(5, new Pair<>(-1L, CsjSplashLoadController.getPosId()));
            }
            splashIds.add(5);
        } catch (Throwable th) {
            UnionSplashMonitor.reportSplashRequestFailed(5, 101, th.getMessage(), 0, !isPreload);
        }
    }

    /**
     * Requests ad type 4 with the same template-or-controller choice as the other third-party
     * loaders, and no API-level gate.
     */
    private void loadGdtAd(Context context, List<Integer> splashIds, int delayTime, boolean isPreload) {
        if (PatchProxy.isSupport(UnionSplashPreloadManager.class) && PatchProxy.applyVoidFourRefs(context, splashIds, delayTime, isPreload, this, UnionSplashPreloadManager.class, "13")) {
            return;
        }
        boolean isColdLaunch = !isPreload;
        try {
            UnionSplashMonitor.reportAdUnionSplashPreloadStart(splashIds, isColdLaunch, 4, SplashAdUtils.getRenderType(4, this.mSplashInfoConfig.getAdConfig()), SplashAdUtils.getInteractionType(4, this.mSplashInfoConfig.getAdConfig()));
            Map<String, Object> requestParams = getRequestParams(delayTime, isPreload);
            if (SplashAdUtils.isTkRender(4, this.mSplashInfoConfig.getAdConfig())) {
                YlhSplashAdLoadUtil.load(requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(4, new Pair<>(-1L, "YOUR_YLH_SPLASH_POS_ID"));
            } else {
                YlhSplashLoadController.preloadSdkSplash(context, requestParams, this.mSplashAdListenerAdapter);
                UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(4, new Pair<>(-1L, YlhSplashLoadController.getPosId()));
            }
            splashIds.add(4);
        } catch (Throwable th) {
            UnionSplashMonitor.reportSplashRequestFailed(4, 101, th.getMessage(), 0, !isPreload);
        }
    }

    /**
     * Requests ad type 2; the request receives the cold-launch flag (the inverse of isPreload),
     * and the type is appended before its position id is recorded.
     */
    private void loadKwaiAd(List<Integer> splashIds, boolean isPreload) {
        if (PatchProxy.applyVoidObjectBoolean(UnionSplashPreloadManager.class, "11", this, splashIds, isPreload)) {
            return;
        }
        boolean isColdLaunch = !isPreload;
        try {
            UnionSplashMonitor.reportAdUnionSplashPreloadStart(splashIds, isColdLaunch, 2, SplashAdUtils.getRenderType(2, this.mSplashInfoConfig.getAdConfig()), SplashAdUtils.getInteractionType(2, this.mSplashInfoConfig.getAdConfig()));
            KwaiSplashLoadUtil.requestSplashAd(!isPreload, this.mSplashAdListenerAdapter, false);
            splashIds.add(2);
            UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(2, new Pair<>(-1L, PositionId.KWAI_SPLASH_POS_ID.toString()));
        } catch (Throwable th) {
            UnionSplashMonitor.reportSplashRequestFailed(2, 101, th.getMessage(), 0, !isPreload);
        }
    }

    /**
     * Requests ad type 1 the same way as loadKwaiAd, through the union load utility.
     */
    private void loadKwaiUnionAd(List<Integer> splashIds, boolean isPreload) {
        if (PatchProxy.applyVoidObjectBoolean(UnionSplashPreloadManager.class, "12", this, splashIds, isPreload)) {
            return;
        }
        boolean isColdLaunch = !isPreload;
        try {
            UnionSplashMonitor.reportAdUnionSplashPreloadStart(splashIds, isColdLaunch, 1, SplashAdUtils.getRenderType(1, this.mSplashInfoConfig.getAdConfig()), SplashAdUtils.getInteractionType(1, this.mSplashInfoConfig.getAdConfig()));
            KwaiUnionSplashLoadUtil.requestSplashAd(!isPreload, this.mSplashAdListenerAdapter);
            splashIds.add(1);
            UnionSplashBiddingHelper.getInstance().mSplashAdValues.put(1, new Pair<>(-1L, PositionId.KWAI_UNION_SPLASH_POS_ID.toString()));
        } catch (Throwable th) {
            UnionSplashMonitor.reportSplashRequestFailed(1, 101, th.getMessage(), 0, !isPreload);
        }
    }

    /**
     * Starts a new round: clears the previous round's position ids, opens a new monitor session
     * and returns an empty thread-safe list for loaders to append ad types to.
     */
    private List<Integer> prepareSplashIds() {
        Object proxyResult = PatchProxy.apply(this, UnionSplashPreloadManager.class, "9");
        if (proxyResult != PatchProxyResult.class) {
            return (List) proxyResult;
        }
        UnionSplashBiddingHelper.getInstance().mSplashAdValues.clear();
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        UnionSplashMonitor.initSessionId();
        return copyOnWriteArrayList;
    }

    /**
     * Only the first call registers; later calls do nothing, so the listener is attached at most
     * once per process.
     */
    private void registerLifecycleListenerIfNeeded() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "4")) {
            return;
        }
        if (!this.mHasRegister) {
            this.mHasRegister = true;
            ActivityContext.getInstance().registerLifecycleListener(this.mLifecycleListenerAdapter);
        }
    }

    /**
     * Both conditions are required: API level exactly 31 and the config flag set.
     */
    private boolean shouldSkipBaiduAdForAndroid12() {
        Object proxyResult = PatchProxy.apply(this, UnionSplashPreloadManager.class, "15");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        return Build.VERSION.SDK_INT == 31 && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT);
    }

    private boolean shouldSkipCsjAd() {
        return Build.VERSION.SDK_INT < 24;
    }

    /**
     * Called when the app goes to the background; decides whether to start a hot preload for the
     * next foreground.
     */
    private void handleBackToBackground() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "25")) {
            return;
        }
        // Elapsed millis since the last shown ad; with a 30-minute interval the threshold is
        // 1,800,000, so 20 minutes elapsed fails the time test unless hot preload optimization is
        // on.
        long currentTimeMillis = System.currentTimeMillis() - UnionSplashBiddingHelper.getInstance().getLastShowAdTimestamp(true);
        boolean shouldPreload = false;
        long millis = TimeUnit.MINUTES.toMillis(this.mSplashInfoConfig.getAdConfig().getDisplayIntervalTime());
        ConfigManagerSingle companion = ConfigManagerSingle.Companion.getInstance();
        // Preload when hot preload optimization is on or the display interval has passed
        if (companion.getSplashRequestStrategy().getHotPreloadOptimization() || currentTimeMillis >= millis) {
            shouldPreload = true;
        }
        // Even when allowed, a preload starts only if the current winner has expired, so a
        // still-valid winner is kept for the next show.
        if (shouldPreload && isExpire(UnionSplashBiddingHelper.getInstance().getWinnerAdType(), UnionSplashBiddingHelper.getInstance().getWinnerAdData())) {
            Logger.d(TAG, "退到后台，准备预加载热启动广告");
            preloadAd(this.mContext, true);
        }
    }

    /**
     * Called on the UI thread after the app returns to the foreground; the first such event after
     * construction is ignored.
     */
    private void handleBackToForeground() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "24")) {
            return;
        }
        if (this.mIsFirstLaunch) {
            this.mIsFirstLaunch = false;
            return;
        }
        // A launch count above 1 skips the ad and resets the count to 1, so the next return can
        // show one.
        if (AppEnv.sHomePageLaunchCount > 1) {
            Logger.d(TAG, "回到前台，启动次数大于1，不展示广告");
            AppEnv.sHomePageLaunchCount = 1;
        } else if (UnionSplashBiddingHelper.getInstance().canLoadOrShowSplashAd(true)) {
            // The splash activity is started only if the component is present and the helper
            // allows a hot-start show.
            SplashComponent splashComponent = ComponentsManager.get(SplashComponent.class);
            if (splashComponent != null) {
                Logger.d(TAG, "回到前台，展示广告");
                splashComponent.launchSplashActivity(ActivityContext.getInstance().getCurrentOptimizeActivity());
            }
        }
    }

    /**
     * A show frequency of 0 preloads unconditionally; any other value preloads only when the
     * helper allows a cold-start load or show.
     */
    private void handleModernDisplayStrategy() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "5")) {
            return;
        }
        if (UnionSplashBiddingHelper.getInstance().getSplashShowFrequency() == 0) {
            preloadAd(this.mContext, false);
        } else if (UnionSplashBiddingHelper.getInstance().canLoadOrShowSplashAd(false)) {
            preloadAd(this.mContext, false);
        }
    }

    /**
     * Template-rendered third-party ads are judged by the host SDK's own validity; all others by
     * the age of their load timestamp.
     */
    public boolean isExpire(int adType, @Nullable AdResultData adResultData) {
        Object proxyResult = PatchProxy.applyIntObject(UnionSplashPreloadManager.class, "20", this, adType, adResultData);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        if (SplashAdUtils.isTkRender(adType, this.mSplashInfoConfig.getAdConfig()) && SplashAdUtils.isThirdAd(adType)) {
            return isThirdAdExpired(adType, adResultData);
        }
        return isTimestampBasedAdExpired(adType);
    }

    /**
     * After an ad is destroyed, starts a hot preload when the interval strategy is active; it does
     * nothing if init never loaded a config.
     */
    public void onAdDestroy() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "19")) {
            return;
        }
        SplashInfoConfig splashInfoConfig = this.mSplashInfoConfig;
        if (splashInfoConfig != null && splashInfoConfig.getAdConfig() != null && this.mSplashInfoConfig.getAdConfig().getDisplayIntervalTime() >= 0) {
            preloadAd(this.mContext, true);
        }
    }

    /**
     * One request round: gate, reset winner state, compute the fetch delay, dispatch every
     * configured source, then report the ids that actually started.
     */
    public void preloadAd(Context context, boolean isPreload) {
        if (PatchProxy.applyVoidObjectBoolean(UnionSplashPreloadManager.class, "6", this, context, isPreload)) {
            return;
        }
        try {
            if (!canPreloadAd(isPreload)) {
                return;
            }
            Logger.d(TAG, "preloadAd");
            initializeBiddingHelper();
            SplashAdConfig adConfig = this.mSplashInfoConfig.getAdConfig();
            // The fetch delay passed to each loader is derived from the configured timeout.
            int splashAdFetchDelay = SplashAdUtils.getSplashAdFetchDelay(adConfig.getTimeOutMills());
            List<UnionModelConfig> unionList = adConfig.getUnionList();
            // An empty source list ends the round after the winner state has already been reset,
            // leaving no requests in flight.
            if (CollectionUtils.isEmpty(unionList)) {
                return;
            }
            if (isPreload) {
                // Set before dispatch, so it stays true even if every source then fails to start.
                this.mHasPreloadHotAd = true;
            }
            List<Integer> prepareSplashIds = prepareSplashIds();
            loadAdsForConfigs(context, unionList, prepareSplashIds, splashAdFetchDelay, isPreload);
            // Reports the ids gathered by the loaders, with true for a cold launch and false for a
            // hot preload.
            UnionSplashMonitor.reportTotalSplashPreloadStart(prepareSplashIds, isPreload ? false : true);
        } catch (Throwable th) {
            // Any throw in the round is reported rather than rethrown, so callers such as
            // lifecycle callbacks and init keep running.
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * May be left unset or set to null; every adapter callback checks for null before forwarding.
     */
    public void setSplashAdBiddingListener(SplashAdListener splashAdListener) {
        this.mSplashAdBiddingListener = splashAdListener;
    }

    /**
     * Builds the two adapters that all loaders and the lifecycle registration share; the timestamp
     * map starts empty.
     */
    private UnionSplashPreloadManager() {
        if (PatchProxy.applyVoid(this, UnionSplashPreloadManager.class, "1")) {
            return;
        }
        this.mSplashAdLoadedTimestamp = new HashMap();
        this.mIsFirstLaunch = true;
        this.mSplashAdListenerAdapter = new SplashAdListenerAdapter() {
            @Override
            public void onADClicked(int requestId) {
                if (PatchProxy.applyVoidInt(getClass(), "2", this, requestId)) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADClicked(requestId);
                }
            }

            @Override
            public void onADDismissed(int requestId) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, requestId)) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADDismissed(requestId);
                }
                Logger.d(UnionSplashPreloadManager.TAG, "开屏广告关闭");
            }

            @Override
            public void onADError(int requestId, int code, String msg) {
                if (PatchProxy.applyVoidIntIntObject(getClass(), "5", this, requestId, code, msg)) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADError(requestId, code, msg);
                }
            }

            @Override
            public void onADExposure(int requestId) {
                if (PatchProxy.applyVoidInt(getClass(), "3", this, requestId)) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADExposure(requestId);
                }
            }

            @Override
            public void onADLoaded(int requestId, long loadTime, AdResultData adResultData) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(requestId, loadTime, adResultData, this, getClass(), "4")) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADLoaded(requestId, loadTime, adResultData);
                }
                // Stamped after forwarding, keyed by request id; a later load for the same id
                // overwrites the earlier stamp.
                UnionSplashPreloadManager.this.mSplashAdLoadedTimestamp.put(requestId, Long.valueOf(System.currentTimeMillis()));
            }

            // This overload and the other three GDT callbacks only forward and record no
            // timestamp.
            @Override
            public void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdFeed iHostGdtAdFeed) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(requestId, loadTime, iHostGdtAdFeed, this, getClass(), "6")) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADLoadedGdt(requestId, loadTime, iHostGdtAdFeed);
                }
            }

            @Override
            public void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdFeed iHostGdtAdFeed) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(requestId, errorCode, errorMsg, iHostGdtAdFeed, this, getClass(), "8")) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onAdErrorGdt(requestId, errorCode, errorMsg, iHostGdtAdFeed);
                }
            }

            @Override
            public void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdSplash iHostGdtAdSplash) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(requestId, loadTime, iHostGdtAdSplash, this, getClass(), "7")) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onADLoadedGdt(requestId, loadTime, iHostGdtAdSplash);
                }
            }

            @Override
            public void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdSplash iHostGdtAdSplash) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(requestId, errorCode, errorMsg, iHostGdtAdSplash, this, getClass(), "9")) {
                    return;
                }
                if (UnionSplashPreloadManager.this.mSplashAdBiddingListener != null) {
                    UnionSplashPreloadManager.this.mSplashAdBiddingListener.onAdErrorGdt(requestId, errorCode, errorMsg, iHostGdtAdSplash);
                }
            }
        };
        this.mLifecycleListenerAdapter = new LifecycleListenerAdapter() {
            @Override
            public void onBackToBackground() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.onBackToBackground();
                try {
                    UnionSplashPreloadManager.this.handleBackToBackground();
                } catch (Throwable th) {
                    ServiceProvider.reportSdkCaughtException(th);
                }
            }

            @Override
            public void onBackToForeground() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onBackToForeground();
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        UnionSplashPreloadManager.this.handleBackToForeground();
                    }
                });
            }
        };
    }
}
