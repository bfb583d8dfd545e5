/*
 * Requests one feed ad through the host's IHostBdAdService and turns a successful result into a
 * ThirdAdInfo that BdRewardAd exposes. preloadSdkReward first checks that the SDK is initialised,
 * reports the request and records a start time. It then creates a feed ad and loads it with a
 * callback. On success the callback fills a new ThirdAdInfo, applies a discount to the eCPM,
 * stores the result and notifies the RewardAdListener before reporting fill and elapsed time. On
 * failure, or when no video URL comes back, it notifies the listener and reports a failed request.
 * Until a load succeeds, the getters return their defaults: creative id 0, eCPM -1 and a null
 * ThirdAdInfo.
 */
package com.kwai.theater.component.reward.network.request.model.bd;

import android.app.Activity;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.network.widget.RewardUtils;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

import java.util.Random;

public class BdRewardLoadModel {
    private static final String TAG = "BdRewardLoadModel";

    /**
     * Error code passed to onAdError when a load succeeds but carries no video URL.
     */
    private static final int LOAD_ERROR_CODE_NO_VIDEO = 103;


    /**
     * Set just before loading; both success and failure report the current time minus this value
     * as the request duration.
     */
    private long mRequestStartTime = 0;
    private long mCreativeId;
    private ThirdAdInfo mThirdAdInfo;
    /**
     * -1 means no successful load yet; after a load it holds the discounted eCPM.
     */
    private long mEcpm = -1;
    /**
     * Replaced with a fresh host feed object on each preloadSdkReward call that gets past the SDK
     * check.
     */
    private IHostBdAdFeed mRewardAdFeed;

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

    /**
     * Casts without an instanceof test and reads mThirdAdInfo directly, so it needs a successful
     * load whose bqtLoadAdClass is an IHostBdAdFeed.
     */
    public boolean isVerify() {
        return ((IHostBdAdFeed) mThirdAdInfo.bqtLoadAdClass).isValid();
    }

    public void preloadSdkReward(Activity activity, final int scene, final RewardAdListener listener) {
        Logger.d(TAG, "preloadSdkReward: 开始预加载百度激励视频广告");

        // Stops before any request report or timing, so on this path the listener's onError is the
        // only signal.
        if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
            Logger.e(TAG, "preloadSdkReward: SDK初始化失败");
            listener.onError(3, 0, "百度SDK初始化失败");
            return;
        }

        Logger.d(TAG, "preloadSdkReward: 启用原生加载");

        // The request report carries eCPM 0, because nothing has been priced yet.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder(
                "BAIDU", getPosId(), 0L)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .build());

        // Taken after the request report, so reported durations cover only the load call and its
        // callback.
        mRequestStartTime = System.currentTimeMillis();
        mRewardAdFeed = ServiceProvider.getHostService(IHostBdAdService.class).createFeedAd();
        mRewardAdFeed.loadFeedAd(activity, getPosId(), new HostFeedAdLoadListener() {
            @Override
            public void onAdError(final int errorCode, final String errorMessage) {
                Logger.e(TAG, "onAdError: 广告加载失败, "
                        + "错误码: " + errorCode + ", 错误信息: " + errorMessage);
                // The listener is told first, then the failure report is sent. The request-end
                // report carries the code 31, the message and eCPM 0.
                listener.onError(3, errorCode, errorMessage);
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), 0L)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .build());

                UnionRewardMonitor.reportRewardRequestEnd(31,
                        3, errorMessage, 0, System.currentTimeMillis() - mRequestStartTime, 0L);
            }

            @Override
            public void onAdLoad(final HostUnionFeedAdData hostUnionFeedAdData) {
                // An empty URL goes through onAdError with code 103, so the listener and reports
                // see an ordinary failure, and mThirdAdInfo, mEcpm and mCreativeId keep their
                // earlier values.
                if (TextUtils.isEmpty(hostUnionFeedAdData.videoUrl)) {
                    // 视频地址为空时按加载失败处理
                    onAdError(LOAD_ERROR_CODE_NO_VIDEO, "bqt视频url为空");
                    return;
                }

                Logger.d(TAG, "onAdLoad: 广告加载成功");

                final ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                thirdAdInfo.title = hostUnionFeedAdData.title;
                thirdAdInfo.desc = hostUnionFeedAdData.desc;
                thirdAdInfo.iconUrl = hostUnionFeedAdData.iconUrl;
                thirdAdInfo.imageUrl = hostUnionFeedAdData.imageUrl;
                thirdAdInfo.videoDuration = hostUnionFeedAdData.videoDuration;
                thirdAdInfo.videoUrl = hostUnionFeedAdData.videoUrl;
                thirdAdInfo.buttonText = hostUnionFeedAdData.buttonText;
                thirdAdInfo.ecpmDiscountMultiply = RewardUtils.getEcpmDiscountMultiply(3);
                // The raw eCPM is scaled by the network's discount factor and cast to long, which
                // drops the fraction; for example, 333 with a factor of 0.5 gives 166.5, stored as
                // 166.
                thirdAdInfo.ecpm = (long) (hostUnionFeedAdData.ecpm * thirdAdInfo.ecpmDiscountMultiply);
                thirdAdInfo.isDownloadAd = hostUnionFeedAdData.isDownloadAd;
                thirdAdInfo.adExt = hostUnionFeedAdData.adExt;
                thirdAdInfo.adType = 3;
                thirdAdInfo.adTypeStr = "百青藤";
                // The creative id is a random non-negative int below Integer.MAX_VALUE rather than
                // a value from the ad data. It is stored both here and in the ThirdAdInfo, so the
                // two always agree.
                mCreativeId = new Random().nextInt(Integer.MAX_VALUE);
                thirdAdInfo.posId = getPosId();
                thirdAdInfo.creativeId = mCreativeId;
                thirdAdInfo.bqtLoadAdClass = hostUnionFeedAdData.bqtLoadAdClass;


                Logger.d(TAG, "onAdLoad originEcpm" + hostUnionFeedAdData.ecpm + ", thirdAdInfo: " + thirdAdInfo);
                // The fields are stored before onVideoCached so that a listener reading this
                // model's getters from the callback already sees the new ad and eCPM.
                mThirdAdInfo = thirdAdInfo;
                mEcpm = mThirdAdInfo.ecpm;
                listener.onVideoCached(3, mEcpm);
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", getPosId(), mEcpm)
                        .sessionId(UnionRewardMonitor.getRewardSessionId())
                        .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                        .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                        .build());

                // On success the request-end report uses code 3, an empty message and the
                // discounted eCPM.
                UnionRewardMonitor.reportRewardRequestEnd(3, 3, "", 0,
                        System.currentTimeMillis() - mRequestStartTime,
                        mEcpm
                );
            }
        });
    }

    /**
     * A fixed position id, used in every report, in the load call and in ThirdAdInfo.posId;
     * BdRewardAd parses it as a long.
     */
    public String getPosId() {
        return "18251455";
    }

    public void releaseReward() {
        Logger.d(TAG, "releaseReward: 释放广告资源");
    }
}
