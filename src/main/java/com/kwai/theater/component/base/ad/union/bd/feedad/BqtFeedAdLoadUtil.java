/*
 * Requests one feed ad from the host ad service and hands the result to a ThirdUnionFeedAdListener
 * as a ThirdAdInfo. load picks one of two position ids from the configured render type, checks
 * that the SDK is initialised, then starts an asynchronous load. The load's callbacks copy the
 * host data, notify the listener, and report timing to ThirdUnionFeedAdMonitor and fill or failure
 * to AdThirdReportManager. Errors caught in load and failures from the callbacks end in onAdError
 * on the listener, and successes in onAdLoad.
 */
package com.kwai.theater.component.base.ad.union.bd.feedad;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

/**
 * Stateless: load keeps nothing in fields, so separate calls share no data.
 */
public class BqtFeedAdLoadUtil {

    private static final String TAG = "BqtUnionFeedAdLoadUtil";

    public static void load(final String sessionId, @NonNull final ThirdUnionFeedAdListener thirdUnionFeedAdListener) {
        // Taken before any check so that every failure and success report measures elapsed time
        // from the same start; for example, a load answered 350 ms later reports 350.
        final long requestTime = System.currentTimeMillis();
        // Render type 1 selects the first position id below; any other value, including 0, selects
        // the second.
        boolean strongStyle = ConfigManagerSingle.Companion.getInstance().thirdFeedAdRenderType() == 1;
        try {
            // Without SDK initialisation no load is attempted: the listener gets code 100 and the
            // monitor a failed request, but AdThirdReportManager gets no fail report on this path.
            if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
                thirdUnionFeedAdListener.onAdError(100, "bqt sdk未初始化");
                ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - requestTime, sessionId);
                return;
            }
            // Captured for the callbacks, which rebuild the same position id string when
            // reporting, so their reports name the id that was requested.
            final boolean isStrongStyle = strongStyle;
            IHostBdAdFeed rewardAdFeed = ServiceProvider.getHostService(IHostBdAdService.class).createFeedAd();
            Application appContext = ServiceProvider.getApplication();
            String posId = strongStyle ? "18378091" : "18130579";
            rewardAdFeed.loadFeedAd(appContext, posId, new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    Logger.d(TAG, "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
                    thirdUnionFeedAdListener.onAdError(errorCode, errorMsg);
                    ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(3, errorCode, errorMsg, System.currentTimeMillis() - requestTime, sessionId);
                    // Only this failure path sends a fail report with the position id; the early
                    // return and the catch block skip it.
                    AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", isStrongStyle ? "18378091" : "18130579", 0).sessionId(sessionId).build());
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData adData) {
                    // A load without a video url counts as a failure: it goes through onAdError
                    // above with code 102, so the listener, the monitor and the fail report all
                    // see an error instead of a fill.
                    if (TextUtils.isEmpty(adData.videoUrl)) {
                        this.onAdError(102, "bqt视频url为空");
                    } else {
                        ThirdAdInfo adInfo = new ThirdAdInfo();
                        adInfo.title = adData.title;
                        adInfo.desc = adData.desc;
                        adInfo.iconUrl = adData.iconUrl;
                        adInfo.imageUrl = adData.imageUrl;
                        adInfo.imageWidth = adData.imageWidth;
                        adInfo.imageHeight = adData.imageHeight;
                        adInfo.videoDuration = adData.videoDuration;
                        adInfo.videoUrl = adData.videoUrl;
                        adInfo.buttonText = adData.buttonText;
                        adInfo.bqtLoadAdClass = adData.bqtLoadAdClass;
                        adInfo.ecpm = adData.ecpm;
                        adInfo.isDownloadAd = adData.isDownloadAd;
                        adInfo.adExt = adData.adExt;
                        // The fixed 3 matches the type argument passed to ThirdUnionFeedAdMonitor
                        // in every report from this class.
                        adInfo.adType = 3;
                        adInfo.adTypeStr = "百青藤";
                        Logger.d(TAG, "onAdLoad: " + adInfo);
                        thirdUnionFeedAdListener.onAdLoad(adInfo);
                        ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(3, System.currentTimeMillis() - requestTime, adInfo.ecpm, sessionId);
                        AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", isStrongStyle ? "18378091" : "18130579", adInfo.ecpm).sessionId(sessionId).setRequestExternalAdvertisingId(adInfo.requestExternalAdvertisingId).build());
                    }
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown while the try block runs, such as a failing host service
            // lookup. Callbacks delivered after load returns fall outside it. Code 101 is sent
            // with the throwable's message, which may be null.
            Logger.printStackTrace(e);
            thirdUnionFeedAdListener.onAdError(101, e.getMessage());
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(3, 101, e.getMessage(), System.currentTimeMillis() - requestTime, sessionId);
        }

    }
}
