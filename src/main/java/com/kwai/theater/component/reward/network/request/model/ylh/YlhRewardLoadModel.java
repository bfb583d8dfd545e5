/*
 * Requests one native feed ad through the host's ad service and turns a successful result into the
 * ThirdAdInfo, ecpm and random creative id that YlhRewardAd reads. preloadSdkReward checks SDK
 * init, records the start time, reports the request and starts the load with the activity. Its
 * listener either reports failure, or stores the ad, notifies the caller and reports fill and
 * elapsed time. The feed object created there is reused later for bidding win/loss reports.
 */
package com.kwai.theater.component.reward.network.request.model.ylh;

import android.app.Activity;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.network.widget.RewardUtils;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

import java.util.Random;

public class YlhRewardLoadModel {
    /**
     * Error code passed to onAdError for a loaded ad that has no video URL.
     */
    public static final int LOAD_ERROR_CODE_NO_VIDEO = 103;
    public static final int LOAD_ERROR_NO_AD = 102;
    private static final String TAG = "YlhRewardLoadModel";
    private long mCreativeId;
    private IHostGdtAdFeed mRewardAdFeed;

    private ThirdAdInfo mThirdAdInfo;

    private long mRequestStartTime = 0L;
    /**
     * -1 until a load succeeds; failures do not reset it.
     */
    private long mEcpm = -1;

    public String getPosId() {
        // Used both as the load position and in every report, and YlhRewardAd parses it as a long.
        return "0000000000000000";
    }

    public long getCreativeId() {
        Logger.d(TAG, "getCreativeId: 获取创意ID");
        return mCreativeId;
    }

    public long getEcpm() {
        Logger.d(TAG, "getEcpm: 获取ecpm值");
        return mEcpm;
    }

    public ThirdAdInfo getThirdAdInfo() {
        Logger.d(TAG, "getThirdAdInfo: 获取第三方广告信息");
        return mThirdAdInfo;
    }

    public boolean isVerify() {
        // Only valid after onAdLoad, since it reads the SDK object stored in ylhLoadAdClass, which
        // must be an IHostGdtAdFeed.
        return ((IHostGdtAdFeed) mThirdAdInfo.ylhLoadAdClass).isValid();
    }

    public void preloadSdkReward(Activity activity, int adType,
                                 RewardAdListener listener) {
        Logger.d(TAG, "preloadSdkReward: 开始预加载优良汇激励视频广告");
        if (!ServiceProvider.getHostService(IHostGdtAdService.class).isSdkInitSuccess()) {
            Logger.e(TAG, "preloadSdkReward: SDK初始化失败");
            // Returns before any report or feed creation, so mRewardAdFeed keeps its previous
            // value.
            listener.onError(4, 0, "优良汇SDK初始化失败");
            return;
        }

        Logger.d(TAG, "preloadSdkReward: 启用原生加载");
        mRequestStartTime = System.currentTimeMillis();
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager
                .createReportParamsBuilder("TENCENT", getPosId(), 0L)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .build());

        IHostGdtAdService hostGdtAdService = ServiceProvider.getHostService(IHostGdtAdService.class);
        // Assigned only here, after the SDK check, and reportBiddingWinLoss depends on it.
        mRewardAdFeed = hostGdtAdService.createFeedAd();
        mRewardAdFeed.loadFeedAd(activity, getPosId(), new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: " + errorCode + ", errorMsg: " + errorMessage);
                // Also reached from onAdLoad with code 103 when the ad carries no video URL.
                listener.onError(4, errorCode, errorMessage);
                // 上报广告请求失败
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager
                        .createReportParamsBuilder("TENCENT", getPosId(), 0L)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(
                        31,
                        4, errorMessage,
                        errorCode, System.currentTimeMillis() - mRequestStartTime, 0L
                );
            }

            @Override
            public void onAdLoad(final HostUnionFeedAdData hostAdFeedData) {
                // There is no live-ad exception here: any ad without a video URL is rejected.
                if (TextUtils.isEmpty(hostAdFeedData.videoUrl)) {
                    onAdError(LOAD_ERROR_CODE_NO_VIDEO, "ylh视频url为空");
                    return;
                }

                Logger.d(TAG, "onAdLoad: 广告加载成功");
                ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                thirdAdInfo.title = hostAdFeedData.title;
                thirdAdInfo.desc = hostAdFeedData.desc;
                thirdAdInfo.iconUrl = hostAdFeedData.iconUrl;
                thirdAdInfo.imageUrl = hostAdFeedData.imageUrl;
                thirdAdInfo.videoDuration = hostAdFeedData.videoDuration;
                thirdAdInfo.videoUrl = hostAdFeedData.videoUrl;
                thirdAdInfo.buttonText = hostAdFeedData.buttonText;
                thirdAdInfo.ecpmDiscountMultiply = RewardUtils.getEcpmDiscountMultiply(4);
                // Truncating cast: a raw ecpm of 1000 with multiplier 0.85 gives 850, and 999 with
                // 0.5 gives 499.
                thirdAdInfo.ecpm = (long) (hostAdFeedData.ecpm * thirdAdInfo.ecpmDiscountMultiply);
                thirdAdInfo.isDownloadAd = hostAdFeedData.isDownloadAd;
                thirdAdInfo.adExt = hostAdFeedData.adExt;
                thirdAdInfo.adType = 4;
                thirdAdInfo.adTypeStr = "广点通";
                thirdAdInfo.ylhLoadAdClass = hostAdFeedData.ylhLoadAdClass;
                // A random value from 0 to 2147483646 for each load, unrelated to the ad itself.
                mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                thirdAdInfo.posId = getPosId();
                thirdAdInfo.creativeId = mCreativeId;

                Logger.d(TAG, "onAdLoad originEcpm" + hostAdFeedData.ecpm + ", thirdAdInfo: " + thirdAdInfo);
                // Stored before onVideoCached so the caller can read this ad from inside that
                // callback.
                mThirdAdInfo = thirdAdInfo;
                mEcpm = thirdAdInfo.ecpm;

                // 广告加载成功
                listener.onVideoCached(4, thirdAdInfo.ecpm);
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager
                        .createReportParamsBuilder("TENCENT", getPosId(), thirdAdInfo.ecpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                        .build());
                // Duration is measured from the mRequestStartTime set in preloadSdkReward.
                UnionRewardMonitor.reportRewardRequestEnd(
                        3,
                        4, "",
                        0, System.currentTimeMillis() - mRequestStartTime, thirdAdInfo.ecpm
                );
            }
        });
    }

    public void releaseReward() {
        Logger.d(TAG, "releaseReward: 释放广告资源");
    }

    public void reportBiddingWinLoss(int isWin, String returnReason) {
        // Needs an earlier preloadSdkReward that passed the SDK check, since mRewardAdFeed is null
        // before that.
        mRewardAdFeed.reportBiddingWinLoss(isWin, returnReason);
    }
}
