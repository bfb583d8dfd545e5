/*
 * Runs a splash-ad auction between two ad networks, identified as ad types 3 and 4. It picks the
 * highest weighted bid, shows the winning ad, and forwards every ad callback to registered
 * listeners. initAdUnion must succeed first: it sets mSDKInit and mSplashInfoConfig, and both
 * enableSplashAd and preloadAd depend on them. preloadAd resets the round and starts loads on both
 * controllers with one shared listener; as bids arrive, that listener updates mEcpm, mWinnerAdType
 * and mSplashAdValues. showSplash then builds mWinnerInfo, which the exposure, dismiss and click
 * callbacks read for reporting, and asks the winner's controller to display. releaseSplash frees
 * the winner and clears the winner and show flag.
 */
package com.kwai.theater.component.base.ad.union;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.ViewGroup;

import com.kwad.sdk.crash.utils.a_2;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.ad.union.ylh.YlhAdManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnionSplashBiddingHelper {
    private static final String TAG = "UnionHelper";
    /**
     * Maps ad type (3 or 4) to a pair of weighted eCPM and position id. preloadAd seeds each
     * requested type with -1 and its controller's position id, onADLoaded replaces the eCPM, and
     * showSplash turns the entries into bidding reports.
     */
    public HashMap<Integer, Pair<Long, String>> mSplashAdValues = new HashMap<>();
    /**
     * A copy-on-write list, so dispatch loops iterate a snapshot and listeners can be added or
     * removed while an event is being forwarded.
     */
    public List<SplashAdListener> mSplashAdListeners = new CopyOnWriteArrayList<>();
    /**
     * Filled by showSplash with the entry whose type equals the winner; the exposure, dismiss and
     * click callbacks read its eCPM and position id.
     */
    public UnionSplashBiddingInfo mWinnerInfo;
    /**
     * Becomes true only after initAdUnion has walked the configured network list; it gates
     * enableSplashAd, repeat initialisation and launch counting.
     */
    private final AtomicBoolean mSDKInit = new AtomicBoolean(false);
    /**
     * Highest weighted bid of the current round. preloadAd resets it to Integer.MIN_VALUE, so the
     * first load always wins, even with a zero or negative weighted eCPM.
     */
    private long mEcpm = Integer.MIN_VALUE;
    /**
     * Holds 3 or 4 once a bid has won, -1 after preloadAd or releaseSplash, and 0 before any
     * preload.
     */
    private int mWinnerAdType;
    /**
     * Captured by initAdUnion; preloadAd reads the timeout and network list from this copy.
     */
    private SplashInfoConfig mSplashInfoConfig;
    /**
     * Once set by a successful show, later loads no longer change the winner or the recorded
     * values, so a late bid cannot replace the ad on screen. preloadAd and releaseSplash clear it.
     */
    private AtomicBoolean mHasCallShow = new AtomicBoolean(false);

    /**
     * The single listener handed to both load controllers; it updates auction state before fanning
     * each event out to mSplashAdListeners.
     */
    private final SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADLoaded(int adType, long ecpm) {
            // The cast truncates: a raw eCPM of 101 with a multiplier of 1.5 gives 151.5, stored
            // as 151.
            long realECPM = (long) (ecpm * getEcpmMutilply(adType));
            // Keep the highest weighted bid until a splash has been shown
            if (!mHasCallShow.get()) {
                // Strict comparison, so on a tie the bid that loaded first keeps the win.
                if (realECPM > mEcpm) {
                    mEcpm = realECPM;
                    mWinnerAdType = adType;
                }
                // Only types seeded by preloadAd are updated, and the seeded position id is kept;
                // a callback for an unseeded type is still forwarded but not recorded.
                if (mSplashAdValues.containsKey(adType) && mSplashAdValues.get(adType) != null) {
                    Pair<Long, String> pair = mSplashAdValues.get(adType);
                    mSplashAdValues.put(adType, new Pair<Long, String>(realECPM, pair.second));
                }
            }
            Logger.d(TAG, "onADLoaded: " + adType);
            // Listeners receive the weighted value, not the raw eCPM.
            for (SplashAdListener listener : mSplashAdListeners) {
                listener.onADLoaded(adType, realECPM);
            }
        }

        @Override
        public void onADError(int adType, int code, String msg) {
            Logger.d(TAG, "onADError: " + adType);
            for (SplashAdListener listener : mSplashAdListeners) {
                listener.onADError(adType, code, msg);
            }
            // Listeners are notified first, then the failed network's controller is released.
            if (adType == 3) {
                BdAdManager.getInstance().getSplashLoadController().releaseSplash();
            } else if (adType == 4) {
                YlhAdManager.getInstance().getSplashLoadController().releaseSplash();
            }
        }

        @Override
        public void onADExposure(int adType) {
            Logger.d(TAG, "onADExposure: " + adType);
            UnionSplashMonitor.reportSplashShowEnd(adType);
            String adTypeStr = "UNKNOWN";
            // The label follows the auction winner, not the adType passed to this callback.
            if (mWinnerAdType == 3) {
                adTypeStr = "BAIDU";
            } else if (mWinnerAdType == 4) {
                adTypeStr = "TENCENT";
            }
            // Relies on showSplash having set mWinnerInfo for this round.
            UnionSplashMonitor.reportAdShowEvent(adTypeStr, mWinnerInfo.ecpm, mWinnerInfo.posId);
            for (SplashAdListener listener : mSplashAdListeners) {
                listener.onADExposure(adType);
            }
        }

        @Override
        public void onADDismissed(int adType) {
            Logger.d(TAG, "onADDismissed: " + adType);
            UnionSplashMonitor.reportSplashClose(adType);
            String adTypeStr = "UNKNOWN";
            if (mWinnerAdType == 3) {
                adTypeStr = "BAIDU";
            } else if (mWinnerAdType == 4) {
                adTypeStr = "TENCENT";
            }
            // Uses the same winner label and mWinnerInfo as the exposure report.
            UnionSplashMonitor.reportAdCloseEvent(adTypeStr, mWinnerInfo.ecpm, mWinnerInfo.posId);
            for (SplashAdListener listener : mSplashAdListeners) {
                listener.onADDismissed(adType);
            }
        }

        @Override
        public void onADClicked(int adType) {
            Logger.d(TAG, "onADClicked: " + adType);
            UnionSplashMonitor.reportSplashClick(adType);
            String adTypeStr = "UNKNOWN";
            if (mWinnerAdType == 3) {
                adTypeStr = "BAIDU";
            } else if (mWinnerAdType == 4) {
                adTypeStr = "TENCENT";
            }
            // Uses the same winner label and mWinnerInfo as the exposure report.
            UnionSplashMonitor.reportAdClickEvent(adTypeStr, mWinnerInfo.ecpm, mWinnerInfo.posId);
            for (SplashAdListener listener : mSplashAdListeners) {
                listener.onADClicked(adType);
            }
        }
    };

    /**
     * Persisted daily counters: showSplash increments the show count and recordingSplashLaunch the
     * launch count; enableSplashAd checks both against the config.
     */
    private final FrequencyHelper mSplashShowFrequencyHelper = new FrequencyHelper("splash_show_control");
    private final FrequencyHelper mSplashLaunchFrequencyHelper = new FrequencyHelper("splash_launch_control");

    /**
     * Holder idiom: the instance is created when Holder is first initialised, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static UnionSplashBiddingHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the multiplier of the first config entry matching adType, "ylh" for 4 and "bqt" for
     * 3. It falls back to 1 when the list is empty, no entry matches, or any exception occurs.
     */
    private double getEcpmMutilply(int adType) {
        double multiReward = 1;
        try {
            SplashInfoConfig splashConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig();
            List<UnionModelConfig> unionConfigs = splashConfig.getAdConfig().getUnionList();
            if (a_2.a(unionConfigs)) {
                return multiReward;
            }
            for (UnionModelConfig unionModelConfig : unionConfigs) {
                String name = unionModelConfig.getName();
                // A null name makes the string switch throw; the outer catch absorbs it and the
                // method returns 1.
                switch (name) {
                    case "ylh":
                        if (adType == 4) {
                            return unionModelConfig.getEcpmMultiply();
                        }
                        break;
                    case "bqt":
                        if (adType == 3) {
                            return unionModelConfig.getEcpmMultiply();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
        }
        return multiReward;
    }

    public void addSplashAdListener(SplashAdListener splashAdListener) {
        if (splashAdListener == null) {
            return;
        }
        mSplashAdListeners.add(splashAdListener);
    }

    /**
     * True only if init has finished, the host API is at least 2, the network list is non-empty,
     * the display count is positive and not yet reached today, the launch count is a multiple of
     * interval + 1, and teenage mode is off. For example, with interval 2, launch counts 0, 3 and
     * 6 qualify. Any exception gives false.
     */
    public boolean enableSplashAd() {
        try {
            if (!mSDKInit.get()) return false;
            if (ConfigManagerSingle.Companion.getInstance().getSplashConfig() == null) return false;
            SplashAdConfig adConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig().getAdConfig();
            List<UnionModelConfig> unionConfigs = adConfig.getUnionList();
            if (AppEnv.HOST_API_VERSION >= 2 &&
                    !a_2.a(unionConfigs) &&
                    adConfig.getDisplayCount() > 0 &&
                    mSplashShowFrequencyHelper.getDailyShowCount(AppEnv.getAppContext()) < adConfig.getDisplayCount() &&
                    mSplashLaunchFrequencyHelper.getDailyShowCount(AppEnv.getAppContext()) % (adConfig.getDisplayInterval() + 1) == 0 && !KvUtils.isOpenTeenageMode()) {
                return true;
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * Does nothing once it has succeeded. The early returns for host API below 2, missing config
     * or an empty list leave mSDKInit false, so a later call tries again. On success it reports
     * the config and the time spent.
     */
    public void initAdUnion() {
        try {
            if (mSDKInit.get()) return;
            SplashInfoConfig splashConfig = ConfigManagerSingle.Companion.getInstance().getSplashConfig();
            int version = AppEnv.HOST_API_VERSION;
            if (version < 2 || splashConfig == null) return;
            mSplashInfoConfig = splashConfig;
            List<UnionModelConfig> unionConfigs = splashConfig.getAdConfig().getUnionList();
            if (a_2.a(unionConfigs)) {
                return;
            }
            long start = System.currentTimeMillis();
            UnionSplashMonitor.reportSplashConfigSet(splashConfig.toString());
            for (UnionModelConfig unionModelConfig : unionConfigs) {
                String name = unionModelConfig.getName();
                switch (name) {
                    case "ylh":
                        YlhAdManager.getInstance().init();
                        break;
                    case "bqt":
                        // The type 3 network is skipped on SDK level 31 when the config flag is
                        // on; initialisation still counts as done.
                        if (Build.VERSION.SDK_INT == 31 && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
                            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
                        } else {
                            Logger.d(TAG, "当前设备不是Android 12，执行普通的初始化逻辑");
                            BdAdManager.getInstance().init();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Set after the loop even if a network was skipped, so this method won't run again for
            // it.
            mSDKInit.set(true);
            long costTime = System.currentTimeMillis() - start;
            UnionSplashMonitor.reportSdkInitCost(splashConfig.toString(), costTime);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * True once a bid has updated the winner this round; -1 and the initial 0 both give false.
     */
    public boolean isDataReady() {
        return mWinnerAdType > 0;
    }

    /**
     * Resets the round's winner, best bid and show flag, then starts one load per configured
     * network with the shared listener; results arrive later through onADLoaded. It does nothing
     * unless enableSplashAd passes, which also implies mSplashInfoConfig is set.
     */
    public void preloadAd(Context context) {
        try {
            if (!UnionSplashBiddingHelper.getInstance().enableSplashAd())
                return;
            Logger.d(TAG, "preloadAd");
            mEcpm = Integer.MIN_VALUE;
            mWinnerAdType = -1;
            mHasCallShow.set(false);
            int timeOutMills = mSplashInfoConfig.getAdConfig().getTimeOutMills();
            List<UnionModelConfig> unionConfigs = mSplashInfoConfig.getAdConfig().getUnionList();
            if (a_2.a(unionConfigs)) {
                return;
            }
            mSplashAdValues.clear();
            // Records the types actually requested, for the preload-start report.
            List<Integer> upLoadList = new CopyOnWriteArrayList<>();
            for (UnionModelConfig unionModelConfig : unionConfigs) {
                String name = unionModelConfig.getName();
                switch (name) {
                    case "ylh":
                        YlhAdManager.getInstance().getSplashLoadController().preloadSdkSplash(context, timeOutMills, mSplashAdListener);
                        upLoadList.add(4);
                        // The seed value -1 marks a requested network that has not yet bid.
                        mSplashAdValues.put(4, new Pair<Long, String>(-1L, YlhAdManager.getInstance().getSplashLoadController().getPosId()));
                        break;
                    case "bqt":
                        // Same SDK 31 and flag condition as in initAdUnion, so a skipped network
                        // is neither loaded nor seeded.
                        if (Build.VERSION.SDK_INT == 31 && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
                            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
                        } else {
                            Logger.d(TAG, "当前设备不是Android 12，执行普通的初始化逻辑");
                            BdAdManager.getInstance().getSplashLoadController().preloadSdkSplash(context, timeOutMills, mSplashAdListener);
                            upLoadList.add(3);
                            mSplashAdValues.put(3, new Pair<Long, String>(-1L, BdAdManager.getInstance().getSplashLoadController().getPosId()));
                        }
                        break;
                    default:
                        break;
                }
            }
            UnionSplashMonitor.reportSplashPreloadStart(upLoadList);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Launches before init are not counted, so they don't shift the interval check in
     * enableSplashAd.
     */
    public void recordingSplashLaunch() {
        if (mSDKInit.get()) {
            mSplashLaunchFrequencyHelper.increaseDailyShowCount(AppEnv.getAppContext());
        }
    }

    /**
     * Frees only the winner's controller and resets the winner and show flag; mEcpm and
     * mSplashAdValues remain until the next preloadAd.
     */
    public void releaseSplash() {
        try {
            if (mWinnerAdType == 3) {
                BdAdManager.getInstance().getSplashLoadController().releaseSplash();
            } else if (mWinnerAdType == 4) {
                YlhAdManager.getInstance().getSplashLoadController().releaseSplash();
            }
            mWinnerAdType = -1;
            mHasCallShow.set(false);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    public void removeSplashAdListener(SplashAdListener splashAdListener) {
        if (splashAdListener == null) {
            return;
        }
        mSplashAdListeners.remove(splashAdListener);
    }

    /**
     * Builds a bidding-info entry for every seeded network, including those still at -1, marks the
     * winner's entry, reports the auction, then asks the winner's controller to draw into
     * viewGroup. On success it increments the daily show count and sets mHasCallShow. It returns
     * false when there is no type 3 or 4 winner, the show fails, or an exception occurs.
     */
    public boolean showSplash(ViewGroup viewGroup) {
        try {
            List<UnionSplashBiddingInfo> unionSplashBiddingInfos = new ArrayList<>();
            for (Map.Entry<Integer, Pair<Long, String>> pairEntry : mSplashAdValues.entrySet()) {
                UnionSplashBiddingInfo info = new UnionSplashBiddingInfo();
                info.adType = pairEntry.getKey();
                info.ecpm = pairEntry.getValue().first;
                info.posId = pairEntry.getValue().second;
                unionSplashBiddingInfos.add(info);
                // The Integer key is unboxed before comparing with the int winner type, so the
                // comparison is by value.
                if (pairEntry.getKey() == mWinnerAdType) {
                    mWinnerInfo = info;
                }
            }
            UnionSplashMonitor.reportSplashBiddingEnd(mWinnerAdType, unionSplashBiddingInfos);
            String adTypeStr = "UNKNOWN";
            if (mWinnerAdType == 3) {
                adTypeStr = "BAIDU";
            } else if (mWinnerAdType == 4) {
                adTypeStr = "TENCENT";
            }
            UnionSplashMonitor.reportAdShowTask(adTypeStr, mWinnerInfo.ecpm, mWinnerInfo.posId);
            // The daily show count and mHasCallShow change only when the controller reports a
            // successful show.
            if (mWinnerAdType == 3) {
                if (BdAdManager.getInstance().getSplashLoadController().showSplash(viewGroup)) {
                    mSplashShowFrequencyHelper.increaseDailyShowCount(AppEnv.getAppContext());
                    mHasCallShow.set(true);
                    return true;
                }
                return false;
            } else if (mWinnerAdType == 4) {
                if (YlhAdManager.getInstance().getSplashLoadController().showSplash(viewGroup)) {
                    mSplashShowFrequencyHelper.increaseDailyShowCount(AppEnv.getAppContext());
                    mHasCallShow.set(true);
                    return true;
                }
                return false;
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
        return false;
    }

    public static final class Holder {
        private static final UnionSplashBiddingHelper INSTANCE = new UnionSplashBiddingHelper();

        private Holder() {
        }
    }
}
