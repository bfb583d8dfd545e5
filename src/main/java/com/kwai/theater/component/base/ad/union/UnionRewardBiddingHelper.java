/*
 * Starts the third-party ad SDKs listed in the reward config and reports how long startup took.
 * initAdUnion reads the reward config and walks its union list. It hands each entry by name to the
 * matching manager, sets the init flag, and then reports the elapsed time. Throwables are reported
 * to the service provider rather than thrown. init only clears the show flag, and callers reach
 * the shared instance through getInstance.
 */
package com.kwai.theater.component.base.ad.union;

import android.os.Build;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.union.bd.BdAdManager;
import com.kwai.theater.component.base.ad.union.by.CsjAdManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.sigmob.SigmobAdManager;
import com.kwai.theater.component.base.ad.union.ylh.YlhAdManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnionRewardBiddingHelper {

    private static final String TAG = "UnionRewardHelper";

    /**
     * Set to true only after every union entry has been dispatched; initAdUnion checks it first,
     * so calls after a full run do nothing.
     */
    private AtomicBoolean mSDKInit;
    /**
     * Within this class only init writes it, resetting it to false.
     */
    private AtomicBoolean mHasCallShow;

    /**
     * Reward config kept by initAdUnion once one is found; its toString labels the init-cost
     * report.
     */
    private RewardInfoConfig mRewardInfoConfig;

    /**
     * The nested holder defers creating the shared instance until getInstance first touches this
     * class.
     */
    public static final class Holder {
        private static final UnionRewardBiddingHelper INSTANCE = new UnionRewardBiddingHelper();

        private Holder() {
        }
    }

    public static UnionRewardBiddingHelper getInstance() {
        Object result = PatchProxy.apply(null, UnionRewardBiddingHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (UnionRewardBiddingHelper) result;
        }
        return Holder.INSTANCE;
    }

    public UnionRewardBiddingHelper() {
        if (PatchProxy.applyVoid(this, UnionRewardBiddingHelper.class, "1")) {
            return;
        }
        mSDKInit = new AtomicBoolean(false);
        mHasCallShow = new AtomicBoolean(false);
    }

    public void initAdUnion() {
        if (PatchProxy.applyVoid(this, UnionRewardBiddingHelper.class, "3")) {
            return;
        }
        try {
            if (mSDKInit.get()) return;
            RewardInfoConfig rewardInfoConfig = ConfigManagerSingle.Companion.getInstance().getRewardConfig();
            // A null config, like an empty union list below, returns before the flag is set, so a
            // later call tries again.
            if (rewardInfoConfig == null) return;

            mRewardInfoConfig = rewardInfoConfig;
            List<UnionModelConfig> unionConfig = rewardInfoConfig.getAdConfig().getUnionList();
            if (CollectionUtils.isEmpty(unionConfig)) return;
            long sdkInitStartTime = System.currentTimeMillis();
            for (UnionModelConfig unionModel : unionConfig) {
                String sdkType = unionModel.getName();
                // Unknown names match no case and are ignored; a null name makes the string switch
                // throw NullPointerException, which skips the remaining entries and goes to the
                // catch.
                switch (sdkType) {
                    case "ylh":
                        YlhAdManager.getInstance().init();
                        break;
                    case "bqt":
                        // API level 31 is Android 12; the BQT SDK is skipped there only when the
                        // CF_ENABLE_BD_LIMIT switch is on, otherwise it is initialized as on other
                        // versions.
                        if (Build.VERSION.SDK_INT == 31 && SdkConfigManager
                                .getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
                            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
                        } else {
                            Logger.d(TAG, "当前设备不是Android 12，执行普通的初始化逻辑");
                            BdAdManager.getInstance().init();
                        }
                        break;
                    case "csj":
                        CsjAdManager.getInstance().init();
                        break;
                    case "sigmob":
                        SigmobAdManager.getInstance().init();
                        break;
                }
            }
            // Set only after the whole loop, so a throw from any manager leaves it false and the
            // next call retries every SDK, including ones already started.
            mSDKInit.set(true);
            long sdkInitEndTime = System.currentTimeMillis();
            // Wall-clock milliseconds: for example, a start of 1000 and an end of 1250 report 250.
            long costInitTime = sdkInitEndTime - sdkInitStartTime;
            UnionRewardMonitor.reportSdkInitCost(mRewardInfoConfig.toString(), costInitTime);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Only resets the show flag; neither mSDKInit nor any SDK is touched.
     */
    public void init() {
        if (PatchProxy.applyVoid(this, UnionRewardBiddingHelper.class, "4")) {
            return;
        }
        try {
            mHasCallShow.set(false);
        } catch (Throwable ignore) {
        }
    }
}
