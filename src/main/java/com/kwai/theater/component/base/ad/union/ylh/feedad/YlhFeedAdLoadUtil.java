/*
 * Requests one GDT feed ad and reports the result to the caller's ThirdUnionFeedAdListener and to
 * two reporting channels, the feed monitor and the third-party report manager. load first checks
 * host SDK initialization. It then picks a position id from the render-type config and starts an
 * asynchronous load, whose callback copies the host ad data into a ThirdAdInfo. Every result
 * measures elapsed time from the requestTime taken at entry. Every failure is reported with
 * network type 4 and a code: 100 for an uninitialized SDK, 101 for a synchronous exception, 103
 * for an empty video URL, or the host's own code.
 */
package com.kwai.theater.component.base.ad.union.ylh.feedad;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

/**
 * 优量汇信息流广告加载工具类
 */
public class YlhFeedAdLoadUtil {
    private static final String TAG = "YlhUnionFeedAdLoadUtil";

    public static void load(final String sessionId, @NonNull final ThirdUnionFeedAdListener thirdUnionFeedAdListener) {
        // Taken once and captured by the callback, so durations reported from onAdLoad or
        // onAdError include the whole asynchronous wait.
        final long requestTime = System.currentTimeMillis();
        // A render type of 1 selects the strong-style position id. The flag is read once, so the
        // request and both report builders use the same id even if the config changes during the
        // load.
        final boolean isStrongStyle = ConfigManagerSingle.Companion.getInstance().thirdFeedAdRenderType() == 1;
        try {
            // No feed ad exists yet on this path, so the listener receives a null ad with code
            // 100, and nothing else runs.
            if (!ServiceProvider.getHostService(IHostGdtAdService.class).isSdkInitSuccess()) {
                thirdUnionFeedAdListener.onAdError(null, 100, "ylh sdk未初始化");
                ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                        4,
                        100,
                        "ylh sdk未初始化", (System.currentTimeMillis() - requestTime), sessionId);
                return;
            }
            // Held in a final local so the anonymous callback can hand this same instance to the
            // caller's onAdError.
            final IHostGdtAdFeed feedAd = ServiceProvider.getHostService(IHostGdtAdService.class).createFeedAd();
            feedAd.loadFeedAd(
                    ServiceProvider.getApplication(),
                    isStrongStyle ? PositionId.GDT_FEED_STRONG_STYLE_POS_ID : PositionId.GDT_FEED_POS_ID,
                    new HostFeedAdLoadListener() {
                        @Override
                        public void onAdLoad(HostUnionFeedAdData infoData) {
                            // A load with an empty video URL is treated as a failure. It goes
                            // through this callback's own onAdError, so the caller gets code 103
                            // and both failure reports are sent, while the return skips every
                            // success step.
                            if (TextUtils.isEmpty(infoData.videoUrl)) {
                                onAdError(103, "ylh视频url为空");
                                return;
                            }
                            ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                            thirdAdInfo.title = infoData.title;
                            thirdAdInfo.desc = infoData.desc;
                            thirdAdInfo.iconUrl = infoData.iconUrl;
                            thirdAdInfo.imageUrl = infoData.imageUrl;
                            thirdAdInfo.videoDuration = infoData.videoDuration;
                            thirdAdInfo.videoUrl = infoData.videoUrl;
                            thirdAdInfo.buttonText = infoData.buttonText;
                            thirdAdInfo.ylhLoadAdClass = infoData.ylhLoadAdClass;

                            thirdAdInfo.ecpm = infoData.ecpm;
                            thirdAdInfo.isDownloadAd = infoData.isDownloadAd;
                            thirdAdInfo.adExt = infoData.adExt;
                            // Network type 4 matches the value passed to every
                            // ThirdUnionFeedAdMonitor call in this method.
                            thirdAdInfo.adType = 4;
                            thirdAdInfo.adTypeStr = "优量汇";
                            Logger.d(TAG, "onAdLoad: " + thirdAdInfo);
                            // The caller is notified before the success monitor report and the
                            // fill report are sent.
                            thirdUnionFeedAdListener.onAdLoad(thirdAdInfo);
                            ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(
                                    4,
                                    (System.currentTimeMillis() - requestTime),
                                    thirdAdInfo.ecpm, sessionId
                            );

                            // The fill report reuses the position id chosen at request time and
                            // the ecpm copied from the host data.
                            AdThirdReportManager.reportAdRequestFillTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                            "TENCENT",
                                            isStrongStyle ? PositionId.GDT_FEED_STRONG_STYLE_POS_ID : PositionId.GDT_FEED_POS_ID,
                                            thirdAdInfo.ecpm
                                    )
                                            .sessionId(sessionId)
                                            .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                                            .build()
                            );
                        }

                        @Override
                        public void onAdError(int errorCode, String errorMsg) {
                            Logger.d(TAG, "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
                            // Unlike the pre-load failures, which pass null, this path passes the
                            // created feedAd.
                            thirdUnionFeedAdListener.onAdError(feedAd, errorCode, errorMsg);
                            // Two failure reports follow. The third-party one sends an ecpm of 0
                            // and no advertising id, because no ad was filled.
                            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                                    4,
                                    errorCode, errorMsg,
                                    (System.currentTimeMillis() - requestTime)
                                    , sessionId
                            );
                            // 上报第三方广告请求失败
                            AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                            "TENCENT",
                                            isStrongStyle ? PositionId.GDT_FEED_STRONG_STYLE_POS_ID : PositionId.GDT_FEED_POS_ID,
                                            0L)
                                            .sessionId(sessionId)

                                            .build()
                            );
                        }
                    }
            );
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // Only failures thrown synchronously while setting up the load reach here; the
            // listener is notified with a null ad and code 101.
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                    4,
                    101,
                    e.getMessage(), (System.currentTimeMillis() - requestTime), sessionId);
            // Here the monitor report is sent before the listener is notified, the reverse of the
            // order used when the SDK is uninitialized.
            thirdUnionFeedAdListener.onAdError(null, 101, e.getMessage());
        }
    }
}
