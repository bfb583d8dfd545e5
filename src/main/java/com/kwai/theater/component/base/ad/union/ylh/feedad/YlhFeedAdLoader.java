/*
 * Loads a feed ad from the host GDT service and converts a successful result into a ThirdAdInfo
 * for the caller's listener. Every outcome notifies the listener and logs a duration measured from
 * entry, and fills and host errors also send a third-party report. Failures use code 100 when the
 * SDK is not initialized and 101 when an exception escapes the call. They use 103 when the loaded
 * ad has no video URL, and the host's own code otherwise.
 */
package com.kwai.theater.component.base.ad.union.ylh.feedad;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.StringUtils;

public class YlhFeedAdLoader {
	public static void loadFeedAd(final String adScene, @NonNull final ThirdUnionFeedAdListener listener) {
		// Captured once so every reported duration, including those sent from the listener
		// callbacks, measures from this call.
		final long startTime = System.currentTimeMillis();
		// Read once so the load request and its later fill or fail report use the same switch
		// value.
		final boolean ylhEnable = ConfigManagerSingle.Companion.getInstance().ylhImagePosIdSwitch();
		try {
			if (!ServiceProvider.getService(IHostGdtAdService.class).isSdkInitSuccess()) {
				// No feed object exists yet, so null is passed as the ad, and this path sends no
				// third-party fail report.
				listener.onAdError(null, 100, "");
				FeedAdPerformanceLogger.reportLoadFailedWithDuration(4, 100, "", System.currentTimeMillis() - startTime, adScene);
				return;
			}
			// A null feed here makes the next call throw, which the catch below reports as code
			// 101.
			final IHostGdtAdFeed hostGdtAdFeed = ServiceProvider.getService(IHostGdtAdService.class).createFeedAd();
			hostGdtAdFeed.loadFeedAd(ServiceProvider.getApplication(), ylhEnable ? "" : "",
				new HostFeedAdLoadListener() {
					@Override
					public void onAdLoad(HostUnionFeedAdData data) {
						// A feed ad without a video is treated as a load failure
						if (StringUtils.isEmpty(data.videoUrl)) {
							// Routing through this listener's own onAdError gives an ad without
							// video the same failure log and fail report as a host error, with
							// code 103.
							onAdError(103, "");
							return;
						}
						ThirdAdInfo info = new ThirdAdInfo();
						info.title = data.title;
						info.desc = data.desc;
						info.iconUrl = data.iconUrl;
						info.imageUrl = data.imageUrl;
						info.videoDuration = data.videoDuration;
						info.videoUrl = data.videoUrl;
						info.buttonText = data.buttonText;
						info.ylhLoadAdClass = data.ylhLoadAdClass;
						info.ecpm = data.ecpm;
						info.isDownloadAd = data.isDownloadAd;
						info.adExt = data.adExt;
						// The fixed type 4 matches the type passed to FeedAdPerformanceLogger in
						// every branch of this loader.
						info.adType = 4;
						info.adTypeStr = "";
						Logger2.info("YlhUnionFeedAdLoadUtil", "" + info);
						// The listener receives the ad before the duration and fill reports run,
						// so an exception thrown by the listener stops those reports.
						listener.onAdLoad(info);
						FeedAdPerformanceLogger.reportLoadDuration(4, System.currentTimeMillis() - startTime, info.ecpm, adScene);
						// The fill report carries the ad's ecpm as its price and the ad scene as
						// its session id.
						AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", ylhEnable ? "" : "", info.ecpm).sessionId(adScene).build());
					}

					@Override
					public void onAdError(int errorCode, String errorMsg) {
						Logger2.info("YlhUnionFeedAdLoadUtil", "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
						// Here the created feed object is passed, unlike the null sent when the
						// SDK is not initialized.
						listener.onAdError(hostGdtAdFeed, errorCode, errorMsg);
						FeedAdPerformanceLogger.reportLoadFailedWithDuration(4, errorCode, errorMsg, System.currentTimeMillis() - startTime, adScene);
						// The fail report uses a price of 0 because no ad was filled.
						AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", ylhEnable ? "" : "", 0L).sessionId(adScene).build());
					}
				}
			);
		} catch (Exception e) {
			// Exceptions from the callbacks reach this handler only if the host invokes them
			// before loadFeedAd returns, and e.getMessage() is passed on even when it is null.
			Logger2.printStackTrace(e);
			listener.onAdError(null, 101, e.getMessage());
			FeedAdPerformanceLogger.reportLoadFailedWithDuration(4, 101, e.getMessage(), System.currentTimeMillis() - startTime, adScene);
		}
	}
}
