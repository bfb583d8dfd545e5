/*
 * Runs one native feed-ad request through the host's ad service and converts the result into a
 * ThirdAdInfo that CsjRewardAd reads back. preloadSdkReward checks SDK init, stamps the start
 * time, reports the request and starts the load. The anonymous listener either reports failure, or
 * on a usable ad fills mThirdAdInfo, mEcpm and mCreativeId before notifying the caller and
 * reporting fill and duration. The getters and isVerify only make sense after that success
 * callback.
 */
package com.kwai.theater.component.reward.network.request.model.csj;

import android.app.Activity;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.network.widget.RewardUtils;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

import java.util.Random;

public class CsjRewardLoadModel {

    private static final int LOAD_ERROR_CODE_NO_VIDEO = 103;
    private static final String TAG = "CsjRewardLoadModel";
    /**
     * Random for each successful load rather than taken from the ad data, and 0 until one
     * succeeds.
     */
    private long mCreativeId;
    private IHostCsjAdFeed mRewardAdFeed;

    private ThirdAdInfo mThirdAdInfo;

    private long mRequestStartTime = 0L;
    /**
     * -1 marks that no load has succeeded yet; a failed load leaves the previous value in place.
     */
    private long mEcpm = -1;

    public long getCreativeId() {
        Logger.d(TAG, "getCreativeId: 获取创意ID");
        return mCreativeId;
    }

    public long getEcpm() {
        Logger.d(TAG, "getEcpm: 获取ecpm值");
        return mEcpm;
    }

    public String getPosId() {
        return PositionId.CSJ_REWARD_NATIVE_POS_ID;
    }

    public ThirdAdInfo getThirdAdInfo() {
        Logger.d(TAG, "getThirdAdInfo: 获取第三方广告信息");
        return mThirdAdInfo;
    }

    public boolean isVerify() {
        // Casts the SDK object stored at load time, so mThirdAdInfo must already be set by
        // onAdLoad, and the cast fails unless the host put an IHostCsjAdFeed there.
        return ((IHostCsjAdFeed) mThirdAdInfo.csjLoadAdClass).isValid();
    }

    public void preloadSdkReward(Activity activity, int adType,
                                 RewardAdListener listener) {
        Logger.d(TAG, "preloadSdkReward: 开始预加载穿山甲激励视频广告");
        // With the SDK not initialised, the caller gets onError with error code 0 and no request
        // or monitor reports are sent, since no request was started.
        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            Logger.e(TAG, "preloadSdkReward: SDK初始化失败");
            listener.onError(5, 0, "穿山甲SDK初始化失败");
            return;
        }

        Logger.d(TAG, "preloadSdkReward: 启用原生加载");
        // Recorded before the request so both callbacks can report elapsed milliseconds as the
        // current time minus this value.
        mRequestStartTime = System.currentTimeMillis();
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager
                .createReportParamsBuilder("BYTEDANCE", getPosId(), 0L)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .build());

        IHostCsjAdService hostCsjAdService = ServiceProvider.getHostService(IHostCsjAdService.class);
        // A new feed object is created for each preload and replaces any earlier one.
        mRewardAdFeed = hostCsjAdService.createFeedAd();
        mRewardAdFeed.loadFeedAd(getPosId(), new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: " + errorCode + ", errorMsg: " + errorMessage);
                // Also reached from onAdLoad when the ad has no playable video, in which case
                // errorCode is LOAD_ERROR_CODE_NO_VIDEO.
                listener.onError(5, errorCode, errorMessage);
                // 上报广告请求失败
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager
                        .createReportParamsBuilder("BYTEDANCE", getPosId(), 0L)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(
                        31,
                        5, errorMessage,
                        errorCode, System.currentTimeMillis() - mRequestStartTime, 0L
                );
            }

            @Override
            public void onAdLoad(HostUnionFeedAdData hostAdFeedData) {
                // When the host supports API 22, a live ad is accepted without a video URL and
                // only a non-live ad with an empty videoUrl is rejected; on older hosts any empty
                // videoUrl is rejected through onAdError with code 103.
                if (AppEnv.isHostApiSupport(22)) {
                    if (!(hostAdFeedData.isLiveAd || !TextUtils.isEmpty(hostAdFeedData.videoUrl))) {
                        onAdError(LOAD_ERROR_CODE_NO_VIDEO, "csj视频url为空");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(hostAdFeedData.videoUrl)) {
                        onAdError(LOAD_ERROR_CODE_NO_VIDEO, "csj视频url为空");
                        return;
                    }
                }

                Logger.d(TAG, "onAdLoad: 广告加载成功");
                ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                thirdAdInfo.title = hostAdFeedData.title;
                thirdAdInfo.desc = hostAdFeedData.desc;
                thirdAdInfo.iconUrl = hostAdFeedData.iconUrl;
                thirdAdInfo.imageUrl = hostAdFeedData.imageUrl;
                thirdAdInfo.videoDuration = hostAdFeedData.videoDuration;
                thirdAdInfo.videoUrl = hostAdFeedData.videoUrl;
                // The live flag and custom player view are only copied when the host supports
                // them, matching the check above.
                if (AppEnv.isHostApiSupport(22)) {
                    thirdAdInfo.isLiveAd = hostAdFeedData.isLiveAd;
                    thirdAdInfo.customPlayerView = hostAdFeedData.adView;
                }
                thirdAdInfo.buttonText = hostAdFeedData.buttonText;
                thirdAdInfo.ecpmDiscountMultiply = RewardUtils.getEcpmDiscountMultiply(5);
                // Discounted price, truncated toward zero: a raw ecpm of 999 with multiplier 0.5
                // gives 499.5, stored as 499.
                thirdAdInfo.ecpm = (long) (hostAdFeedData.ecpm * thirdAdInfo.ecpmDiscountMultiply);
                thirdAdInfo.isDownloadAd = hostAdFeedData.isDownloadAd;
                thirdAdInfo.adExt = hostAdFeedData.adExt;
                thirdAdInfo.adType = 5;
                thirdAdInfo.adTypeStr = "穿山甲";
                // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the id is never negative,
                // but it is not guaranteed to be unique.
                mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                thirdAdInfo.posId = getPosId();
                thirdAdInfo.creativeId = mCreativeId;
                thirdAdInfo.csjLoadAdClass = hostAdFeedData.csjLoadAdClass;

                Logger.d(TAG, "onAdLoad originEcpm" + hostAdFeedData.ecpm + ", thirdAdInfo: " + thirdAdInfo);
                // These fields are stored before onVideoCached so that a caller reading getEcpm or
                // getThirdAdInfo inside that callback sees this ad.
                mThirdAdInfo = thirdAdInfo;
                mEcpm = mThirdAdInfo.ecpm;

                // 广告加载成功
                listener.onVideoCached(5, thirdAdInfo.ecpm);
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager
                        .createReportParamsBuilder("BYTEDANCE", getPosId(), mEcpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .setRequestExternalAdvertisingId(mThirdAdInfo.requestExternalAdvertisingId)
                        .build());
                UnionRewardMonitor.reportRewardRequestEnd(
                        3,
                        5, "",
                        0, System.currentTimeMillis() - mRequestStartTime, mEcpm
                );
            }
        });
    }

    public void releaseReward() {
        Logger.d(TAG, "releaseReward: 释放广告资源");
    }

}
