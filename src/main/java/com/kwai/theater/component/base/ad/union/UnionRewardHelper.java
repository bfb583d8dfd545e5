/*
 * Coordinates rewarded-video ads across three ad managers (BdAdManager, GdtAdManager,
 * ByteDanceAdManager) through one shared singleton. initSdks must run first: it captures the
 * reward config and sets initialized, which gates isRewardEnabled and so preloadAd and
 * getThirdAdInfo. preloadAd resets the selection state and starts a load on each configured
 * platform, handing every manager proxyListener. The bid and price callbacks then keep the
 * highest-priced type in adType and maxPrice. showAd displays that winner and releaseAd discards
 * it, while proxyListener fans each callback out to the registered listeners and to reporting.
 */
package com.kwai.theater.component.base.ad.union;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.ByteDanceAdManager;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.RewardEventInfo;
import com.kwai.theater.component.base.ad.union.widget.UnionAdListener;
import com.kwai.theater.component.base.ad.union.ylh.GdtAdManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.item.model.AdConfigItem;
import com.kwai.theater.framework.config.config.item.model.reward.RewardConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardConfigHolder;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnionRewardHelper {

    /**
     * Captured by initSdks and null until it finds a holder; preloadAd and getThirdAdInfo read
     * items from this field, while isRewardEnabled re-reads AppConfig on every call.
     */
    public RewardConfigHolder rewardConfig;
    /**
     * Points at the buildMonitorModels entry whose code equals adType; proxy callbacks report from
     * it only when it is non-null.
     */
    @Nullable
    public RewardEventInfo monitorModel;

    /**
     * Type code of the current winner (3, 4 or 5, named by getPlatformName). It is 0 initially and
     * -1 after preloadAd or releaseAd, and hasAd treats only positive values as a cached ad.
     */
    public int adType;
    /**
     * Keyed by type code. The pair holds the last reported price (-1 until a callback arrives) and
     * the manager's source id; preloadAd clears and reseeds it on every call.
     */
    public HashMap<Integer, Pair<Long, String>> adPriceMap = new HashMap<>();
    /**
     * CopyOnWriteArrayList lets proxy callbacks iterate while listeners are added or removed,
     * without a ConcurrentModificationException.
     */
    public List<UnionAdListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Becomes true only after initSdks has walked all config items; it blocks repeated
     * initialization and gates isRewardEnabled and getConfigAdCount.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Starting at -1 lets the first non-negative price win. For example, a first report of 0 still
     * beats -1 and selects that type.
     */
    public long maxPrice = -1L;
    /**
     * True from a successful showAd until the next preloadAd or releaseAd; while it is set, price
     * callbacks no longer change the winner.
     */
    public AtomicBoolean adShowing = new AtomicBoolean(false);

    /**
     * Static accessors give the anonymous proxyListener access to the outer instance's state; each
     * setter returns the value it stored.
     */
    public static AtomicBoolean getAdShowing(UnionRewardHelper helper) {
        return helper.adShowing;
    }

    public static long getMaxPrice(UnionRewardHelper helper) {
        return helper.maxPrice;
    }

    public static long setMaxPrice(UnionRewardHelper helper, long price) {
        helper.maxPrice = price;
        return price;
    }

    public static int getAdType(UnionRewardHelper helper) {
        return helper.adType;
    }

    public static int setAdType(UnionRewardHelper helper, int type) {
        helper.adType = type;
        return type;
    }

    /**
     * Returns the one instance held by InstanceHolder.
     */
    public static UnionRewardHelper getInstance() {
        return UnionRewardHelper.InstanceHolder.getInstance();
    }

    /**
     * 添加广告监听
     */
    public void addListener(UnionAdListener listener) {
        // The contains check keeps a listener from being registered twice, so it receives each
        // forwarded callback once.
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 激励功能是否开启
     */
    public boolean isRewardEnabled() {
        // Any exception thrown while reading the config makes the feature count as disabled.
        try {
            if (!initialized.get()) {
                return false;
            }
            RewardConfigHolder configHolder = AppConfig.holder.getInstance().getRewardConfigHolder();
            if (configHolder == null) {
                return false;
            }
            RewardConfig rewardConfig = configHolder.getRewardConfig();
            List<AdConfigItem> adConfigItems = rewardConfig.getAdConfigItems();
            // Enabled only if the config flag is on, at least one ad item exists, and
            // AppUtils.isBlocked is false.
            boolean enable = rewardConfig.isEnabled() && !CollectionUtils.isEmpty(adConfigItems) && !AppUtils.isBlocked();
            return enable;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 获取当前广告的第三方广告信息
     */
    public ThirdAdInfo getThirdAdInfo() {
        try {
            // Gates on the singleton, which is this same object whenever the helper is reached
            // through getInstance.
            if (!getInstance().isRewardEnabled()) {
                return null;
            }
            RewardConfig rewardConfig = this.rewardConfig.getRewardConfig();
            List<AdConfigItem> items = rewardConfig.getAdConfigItems();
            if (CollectionUtils.isEmpty(items)) {
                return null;
            }
            // Dispatches on adType; any value other than 3, 4 or 5 falls through and returns null.
            if (adType == 3) {
                // On API 31 with enableBdLimit on, type 3 is suppressed. The error sent to
                // proxyListener is forwarded to listeners and also releases the type-3 controller.
                if (Build.VERSION.SDK_INT == 31 &&
                        SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit)) {
                    if (proxyListener != null) {
                        proxyListener.onError(3, -1, "当前设备是Android 12，暂时屏蔽百度广告");
                    }
                    Logger2.log("UnionRewardHelper", "当前设备是Android 12，暂时屏蔽百度广告");
                    return null;
                }

                Logger2.log("UnionRewardHelper", "当前设备不是Android 12，执行普通的初始化逻辑");
                return BdAdManager.getInstance().getRewardController().getThirdAdInfo();
            }
            if (adType == 4) {
                return GdtAdManager.getInstance().getRewardAdManager().getThirdAdInfo();
            }
            if (adType == 5) {
                return ByteDanceAdManager.getInstance().getRewardController().getThirdAdInfo();
            }
        } catch (Throwable t) {
            ServiceProvider.reportError(t);
        }
        return null;
    }

    /**
     * 取配置中所有的广告数量
     */
    public int getConfigAdCount() {
        // Returns 0 before initialization; a missing holder throws inside the try, and the catch
        // also returns 0.
        if (!initialized.get()) {
            return 0;
        }
        try {
            RewardConfigHolder configHolder = AppConfig.holder.getInstance().getRewardConfigHolder();
            List<AdConfigItem> adConfigItems = configHolder.getRewardConfig().getAdConfigItems();
            if (CollectionUtils.isEmpty(adConfigItems)) {
                return 0;
            }
            return adConfigItems.size();
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * 当前已加载的广告的类型
     */
    public int getCurrentAdType() {
        return adType;
    }

    /**
     * 当前广告的最大填充价格
     */
    public long getMaxPrice() {
        return maxPrice;
    }

    /**
     * 构建各广告渠道的价格信息列表，并记录当前广告对应的信息
     */
    public List<RewardEventInfo> buildMonitorModels() {
        // Creates one model per map entry, in HashMap order. monitorModel changes only when an
        // entry's key equals adType, so otherwise it keeps its previous value.
        List<RewardEventInfo> list = new ArrayList<>();
        for (Map.Entry<Integer, Pair<Long, String>> entry : adPriceMap.entrySet()) {
            RewardEventInfo model = new RewardEventInfo();
            model.code = entry.getKey();
            model.time = entry.getValue().first;
            model.detail = entry.getValue().second;
            list.add(model);
            if (entry.getKey().intValue() == adType) {
                monitorModel = model;
            }
        }
        return list;
    }

    /**
     * 初始化广告渠道相关的SDK
     */
    public void initSdks() {
        try {
            // Repeat calls are no-ops once initialization has finished. The early returns below
            // leave initialized false, so a later call retries.
            if (initialized.get()) {
                return;
            }
            RewardConfigHolder configHolder = AppConfig.holder.getInstance().getRewardConfigHolder();
            if (configHolder == null) {
                return;
            }
            rewardConfig = configHolder;
            RewardConfig rewardConfig = configHolder.getRewardConfig();
            List<AdConfigItem> items = rewardConfig.getAdConfigItems();
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            // Times the platform initialization so the elapsed milliseconds can be reported with
            // the config.
            long begin = System.currentTimeMillis();
            for (AdConfigItem item : items) {
                switch (item.getPlatform()) {
                    case "ylh":
                        GdtAdManager.getInstance().initGdtSdk();
                        break;
                    case "bqt":
                        if (Build.VERSION.SDK_INT == 31 &&
                                SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit)) {
                            Logger2.log("UnionRewardHelper", "当前设备是Android 12，暂时屏蔽百度广告");
                            // This continue leaves the switch and moves on to the next item,
                            // skipping initialization for this platform.
                            continue;
                        }
                        Logger2.log("UnionRewardHelper", "当前设备不是Android 12，执行普通的初始化逻辑");
                        BdAdManager.getInstance().initSdk2();
                        break;
                    case "csj":
                        ByteDanceAdManager.getInstance().initSdk();
                        break;
                    // Platform strings other than "ylh", "bqt" and "csj" are ignored.
                    default:
                        break;
                }
            }
            // Set even when some platforms were skipped, so initialization is never re-attempted
            // for them.
            initialized.set(true);
            long cost = System.currentTimeMillis() - begin;
            UnionRewardMonitor.reportRewardRecord(this.rewardConfig.toString(), cost);
        } catch (Throwable t) {
            ServiceProvider.reportError(t);
        }
    }

    /**
     * 广告是否已有缓存
     */
    public boolean hasAd() {
        return adType > 0;
    }

    /**
     * 预加载广告
     */
    public boolean preloadAd(Activity activity) {
        // Returns false only when disabled or when there are no items; an exception caught later
        // still yields true.
        try {
            if (!getInstance().isRewardEnabled()) {
                return false;
            }
            Logger2.log("UnionRewardHelper", "preloadAd");
            // Clears the previous winner before any new load can call back, so the new bids
            // compete from scratch.
            maxPrice = -1;
            adType = -1;
            adShowing.set(false);
            // The same position value goes to every platform's preload.
            int position = rewardConfig.getRewardConfig().getPosition();
            List<AdConfigItem> items = rewardConfig.getRewardConfig().getAdConfigItems();
            if (CollectionUtils.isEmpty(items)) {
                return false;
            }
            // Cleared only after the empty check, so an empty config leaves the old entries in
            // place.
            adPriceMap.clear();
            CopyOnWriteArrayList<Integer> adTypes = new CopyOnWriteArrayList<>();
            for (AdConfigItem item : items) {
                switch (item.getPlatform()) {
                    case "ylh":
                        GdtAdManager.getInstance().getRewardAdManager().preload(activity, position, proxyListener);
                        adTypes.add(4);
                        // Seeds the entry with price -1 and the source id, so the price callbacks
                        // have an existing pair to overwrite.
                        adPriceMap.put(4, new Pair(-1L, GdtAdManager.getInstance().getRewardAdManager().getSourceId()));
                        break;
                    case "bqt":
                        if (Build.VERSION.SDK_INT == 31 &&
                                SdkConfigManager.getBooleanConfig(ConfigList.enableBdLimit)) {
                            proxyListener.onError(3, -1, "当前设备是Android 12，暂时屏蔽百度广告");
                            Logger2.log("UnionRewardHelper", "当前设备是Android 12，暂时屏蔽百度广告");
                            continue;
                        }
                        Logger2.log("UnionRewardHelper", "当前设备不是Android 12，执行普通的初始化逻辑");
                        BdAdManager.getInstance().getRewardController().preload(activity, position, proxyListener);
                        adTypes.add(3);
                        adPriceMap.put(3, new Pair(-1L, BdAdManager.getInstance().getRewardController().getSourceId()));
                        break;
                    case "csj":
                        // Below API 24, type 5 is skipped with an error. Unlike types 3 and 4,
                        // onError does not release any controller for type 5.
                        if (Build.VERSION.SDK_INT < 24) {
                            proxyListener.onError(5, -1, "当前设备小于android 7.0， 不支持穿山甲广告");
                            continue;
                        }
                        ByteDanceAdManager.getInstance().getRewardController().preload(activity, position, proxyListener);
                        adTypes.add(5);
                        adPriceMap.put(5, new Pair(-1L, ByteDanceAdManager.getInstance().getRewardController().getSourceId()));
                        break;
                    default:
                        // Unknown platforms add nothing to adTypes or adPriceMap.
                        continue;
                }
            }
            // Codes 1 and 2 are always appended after the loop, whatever the config contained,
            // before the play-info report.
            adTypes.add(1);
            adTypes.add(2);
            UnionRewardMonitor.reportRewardPlayInfo(adTypes, false, 1);
        } catch (Throwable t) {
            ServiceProvider.reportError(t);
        }
        return true;
    }

    /**
     * 释放广告缓存
     */
    public void releaseAd() {
        try {
            // Releases only the current winner's controller; the other platforms keep whatever
            // they loaded.
            switch (adType) {
                case 3:
                    BdAdManager.getInstance().getRewardController().release();
                    break;
                case 4:
                    GdtAdManager.getInstance().getRewardAdManager().release();
                    break;
                case 5:
                    ByteDanceAdManager.getInstance().getRewardController().release();
                    break;
                default:
                    break;
            }
            // Resetting makes hasAd false. maxPrice stays unchanged until the next preloadAd.
            adType = -1;
            adShowing.set(false);
        } catch (Throwable t) {
            ServiceProvider.reportError(t);
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(UnionAdListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 展示广告
     */
    public boolean showAd(Activity activity) {
        try {
            // Refreshes monitorModel for the current adType before showing, so the reports made
            // during display use this ad's source id and price.
            buildMonitorModels();
            // When adType is not 3, 4 or 5, or the manager's show returns false, the method
            // returns false and adShowing is left unchanged.
            if (adType == 3) {
                if (BdAdManager.getInstance().getRewardController().show(activity)) {
                    adShowing.set(true);
                    return true;
                }
            } else if (adType == 4) {
                if (GdtAdManager.getInstance().getRewardAdManager().show(activity)) {
                    adShowing.set(true);
                    return true;
                }
            } else if (adType == 5) {
                if (ByteDanceAdManager.getInstance().getRewardController().show(activity)) {
                    adShowing.set(true);
                    return true;
                }
            }
        } catch (Throwable t) {
            ServiceProvider.reportError(t);
        }
        return false;
    }

    /**
     * Converts a type code into the platform name that UnionAdLogger reports carry; any other code
     * gives "UNKNOWN".
     */
    public String getPlatformName(int type) {
        switch (type) {
            case 3:
                return "BAIDU";
            case 4:
                return "TENCENT";
            case 5:
                return "BYTEDANCE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Passed to every manager's preload. Each callback logs, notifies every registered listener
     * and, for some events, reports through UnionRewardMonitor or UnionAdLogger.
     */
    public final UnionAdListener proxyListener = new UnionAdListener() {
        @Override
        public void onAdExposure(int type) {
            Logger2.log("UnionRewardHelper", "onADShow: " + type);
            for (UnionAdListener listener : listeners) {
                listener.onAdExposure(type);
            }
        }

        @Override
        public void onAdClick(int type) {
            Logger2.log("UnionRewardHelper", "onADClose: " + type);
            // Only reports when showAd has already built monitorModel, using the current adType's
            // name rather than the callback's type.
            if (monitorModel != null) {
                String platformName = getPlatformName(getAdType(UnionRewardHelper.this));
                UnionAdLogger.reportAdClose(UnionAdLogger.createBasicAdInfo(platformName, monitorModel.detail, monitorModel.time, UnionRewardMonitor.getSessionId(), null, null));
            }
            for (UnionAdListener listener : listeners) {
                listener.onAdClick(type);
            }
        }

        @Override
        public void onAdEvent(int type, Map<String, Object> map) {
            Logger2.log("UnionRewardHelper", "onReward: " + type);
            UnionRewardMonitor.reportRewardShowError(type);
            for (UnionAdListener listener : listeners) {
                listener.onAdEvent(type, map);
            }
        }

        @Override
        public void onAdClose(int type) {
            Logger2.log("UnionRewardHelper", "onADExpose: " + type);
            for (UnionAdListener listener : listeners) {
                listener.onAdClose(type);
            }
            // Reports after the listeners are notified, using the winning price held in maxPrice.
            UnionRewardMonitor.reportRewardFinish(type, getMaxPrice(UnionRewardHelper.this), 0L, false, 1.0, null);
            if (monitorModel != null) {
                String platformName = getPlatformName(getAdType(UnionRewardHelper.this));
                UnionAdLogger.reportAdShow(UnionAdLogger.createBasicAdInfo(platformName, monitorModel.detail, monitorModel.time, UnionRewardMonitor.getSessionId(), null, null));
            }
        }

        @Override
        public void onAdPriceUpdate(int type, long price) {
            Logger2.log("UnionRewardHelper", "onVideoCached: " + type);
            // While an ad is showing, a late callback cannot move adType off the ad on screen;
            // listeners are still notified below.
            if (!getAdShowing(UnionRewardHelper.this).get()) {
                // The strict comparison lets ties keep the earlier type. Example: type 4 at 500
                // selects 4; type 5 at 500 changes nothing; type 3 at 800 selects 3 with maxPrice
                // 800.
                if (price > getMaxPrice(UnionRewardHelper.this)) {
                    setMaxPrice(UnionRewardHelper.this, price);
                    setAdType(UnionRewardHelper.this, type);
                }
                // Only types seeded by preloadAd are updated; a new pair replaces the old one and
                // keeps its source id.
                if (adPriceMap.containsKey(type) && adPriceMap.get(type) != null) {
                    Pair<Long, String> pair = adPriceMap.get(type);
                    adPriceMap.put(type, new Pair(price, pair.second));
                }
            }
            for (UnionAdListener listener : listeners) {
                listener.onAdPriceUpdate(type, price);
            }
        }

        @Override
        public void onAdBidPrice(int type, long price) {
            Logger2.log("UnionRewardHelper", "onADLoad: " + type);
            // Applies the same winner selection and map update as onAdPriceUpdate.
            if (!getAdShowing(UnionRewardHelper.this).get()) {
                if (price > getMaxPrice(UnionRewardHelper.this)) {
                    setMaxPrice(UnionRewardHelper.this, price);
                    setAdType(UnionRewardHelper.this, type);
                }
                if (adPriceMap.containsKey(type) && adPriceMap.get(type) != null) {
                    Pair<Long, String> pair = adPriceMap.get(type);
                    adPriceMap.put(type, new Pair(price, pair.second));
                }
            }
            for (UnionAdListener listener : listeners) {
                listener.onAdBidPrice(type, price);
            }
        }

        @Override
        public void onAdComplete(int type) {
            Logger2.log("UnionRewardHelper", "onADClick: " + type);
            for (UnionAdListener listener : listeners) {
                listener.onAdComplete(type);
            }
            UnionRewardMonitor.reportRewardCode(type);
            if (monitorModel != null) {
                String platformName = getPlatformName(getAdType(UnionRewardHelper.this));
                UnionAdLogger.reportAdClick(UnionAdLogger.createBasicAdInfo(platformName, monitorModel.detail, monitorModel.time, UnionRewardMonitor.getSessionId(), null, null));
            }
        }

        @Override
        public void onAdStart(int type) {
            Logger2.log("UnionRewardHelper", "onVideoComplete: " + type);
            for (UnionAdListener listener : listeners) {
                listener.onAdStart(type);
            }
        }

        @Override
        public void onError(int type, int code, String msg) {
            Logger2.log("UnionRewardHelper", "onError: " + type);
            for (UnionAdListener listener : listeners) {
                listener.onError(type, code, msg);
            }
            // After notifying listeners, releases the type-3 or type-4 controller; adType is not
            // reset here.
            if (type == 3) {
                BdAdManager.getInstance().getRewardController().release();
            } else if (type == 4) {
                GdtAdManager.getInstance().getRewardAdManager().release();
            }
        }
    };

    /**
     * The static field is created when the holder class is initialized, and JVM class
     * initialization guarantees a single instance.
     */
    public static final class InstanceHolder {
        public static final UnionRewardHelper instance = new UnionRewardHelper();

        public static UnionRewardHelper getInstance() {
            return instance;
        }
    }
}
