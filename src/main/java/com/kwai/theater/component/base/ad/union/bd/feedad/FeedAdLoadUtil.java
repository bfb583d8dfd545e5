/*
 * Loads one native feed ad through the host SDK service and hands it to the caller as a
 * ThirdAdInfo. loadFeedAd checks that the SDK is initialized, creates a feed loader, and passes an
 * anonymous HostFeedAdLoadListener whose callbacks forward to the caller and then record duration
 * metrics and a fill or fail request report. The start time, session id and placement switch are
 * captured once as final locals and shared by both callbacks. Besides codes passed through from
 * the host, the method raises 100 when the SDK is not ready, 101 on a thrown exception and 102 for
 * a result without a video URL.
 */
package com.kwai.theater.component.base.ad.union.bd.feedad;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.StringUtils;

public class FeedAdLoadUtil {

    /**
     * Exactly one of the listener's onAdLoad or onAdError runs per call; if the host SDK call
     * throws, the listener gets onAdError with code 101.
     */
    public static void loadFeedAd(final String sessionId, @NonNull final ThirdUnionFeedAdListener listener) {
        // Taken before the SDK check so every reported duration covers the whole call, including
        // the asynchronous wait; a start at 1000 ms and a callback at 1450 ms reports 450.
        final long startTime = System.currentTimeMillis();
        // The BQT image-placement switch on selects the alternate placement, off the normal one. The
        // same choice is repeated in both callbacks so logs name the placement actually requested.
        final boolean isTestMode = ConfigManagerSingle.Companion.getInstance().bqtImagePosIdSwitch();

        try {
            // This early failure notifies the caller and records a duration metric but sends no
            // AdThirdReportManager request-fail report, unlike the asynchronous error path.
            if (!ServiceProvider.get(IHostBdAdService.class).isSdkInitSuccess()) {
                listener.onAdError(100, "bqt sdk未初始化");

                FeedAdPerformanceLogger.reportLoadFailedWithDuration(
                        3,
                        100,
                        "bqt sdk未初始化",
                        System.currentTimeMillis() - startTime,
                        sessionId);
                return;
            }

            // A new loader is created for each call and is not kept once the method returns.
            IHostBdAdFeed feedAd = ServiceProvider.get(IHostBdAdService.class).createFeedAd();
            feedAd.loadFeedAd(
                    ServiceProvider.getApplication(),
                    isTestMode ? "YOUR_BQT_FEED_POS_ID_ALT" : "YOUR_BQT_FEED_POS_ID",
                    new HostFeedAdLoadListener() {
                        @Override
                        public void onAdError(int code, String msg) {
                            Logger2.info("BqtUnionFeedAdLoadUtil", "onAdError: errorCode=" + code + ", errorMsg= " + msg);

                            // The caller is told first, then the duration metric is recorded, then
                            // the request-fail report is sent with price 0 because nothing was
                            // filled.
                            listener.onAdError(code, msg);

                            FeedAdPerformanceLogger.reportLoadFailedWithDuration(
                                    3,
                                    code,
                                    msg,
                                    System.currentTimeMillis() - startTime,
                                    sessionId);

                            AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", isTestMode ? "YOUR_BQT_FEED_POS_ID_ALT" : "YOUR_BQT_FEED_POS_ID", 0L).sessionId(sessionId).build());
                        }

                        @Override
                        public void onAdLoad(HostUnionFeedAdData feedAd) {
                            // Results without a video URL are treated as failures; this calls the
                            // anonymous listener's own onAdError, so the caller, the metric and
                            // the fail report all see code 102.
                            if (StringUtils.isEmpty(feedAd.videoUrl)) {
                                onAdError(102, "bqt视频url为空");
                                return;
                            }

                            ThirdAdInfo adInfo = new ThirdAdInfo();
                            adInfo.title = feedAd.title;
                            adInfo.desc = feedAd.desc;
                            adInfo.iconUrl = feedAd.iconUrl;
                            adInfo.imageUrl = feedAd.imageUrl;
                            adInfo.imageWidth = feedAd.imageWidth;
                            adInfo.imageHeight = feedAd.imageHeight;
                            adInfo.videoDuration = feedAd.videoDuration;
                            adInfo.videoUrl = feedAd.videoUrl;
                            adInfo.buttonText = feedAd.buttonText;
                            adInfo.bqtLoadAdClass = feedAd.bqtLoadAdClass;
                            adInfo.ecpm = feedAd.ecpm;
                            adInfo.isDownloadAd = feedAd.isDownloadAd;
                            adInfo.adExt = feedAd.adExt;
                            // The type 3 and its label are fixed here; 3 is the same value passed
                            // as the first argument to every FeedAdPerformanceLogger call in this
                            // method.
                            adInfo.adType = 3;
                            adInfo.adTypeStr = "百青藤";

                            Logger2.info("BqtUnionFeedAdLoadUtil", "onAdLoad: " + adInfo);

                            listener.onAdLoad(adInfo);

                            // The same ecpm is sent to both the duration metric and the fill
                            // report.
                            FeedAdPerformanceLogger.reportLoadDuration(
                                    3,
                                    System.currentTimeMillis() - startTime,
                                    adInfo.ecpm,
                                    sessionId);

                            AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", isTestMode ? "YOUR_BQT_FEED_POS_ID_ALT" : "YOUR_BQT_FEED_POS_ID", adInfo.ecpm).sessionId(sessionId).build());
                        }
                    }
            );
        } catch (Throwable e) {
            // Code 101 marks a synchronous exception from the host SDK.
            Logger2.printStackTrace(e);
            // getMessage may be null and is passed on unchanged; this path records only the
            // duration metric and no request-fail report.
            listener.onAdError(101, e.getMessage());

            FeedAdPerformanceLogger.reportLoadFailedWithDuration(
                    3,
                    101,
                    e.getMessage(),
                    System.currentTimeMillis() - startTime,
                    sessionId);
        }
    }

}
