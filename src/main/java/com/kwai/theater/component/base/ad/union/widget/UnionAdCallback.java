/*
 * Callback contract for union ad loading in which every method carries an int adType for the ad
 * source. Feed and splash outcomes also hand back the host ad object, and raw result data is keyed
 * by a long ad scene.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.framework.core.response.model.AdResultData;

public interface UnionAdCallback {
	void onADDismissed(int adType);

	void onAdError(int adType, int errorCode, String msg);

	void onAdLoaded(int adType);

	void onAdRemoved(int adType);

	/**
	 * The feed object is passed on error as well as on success, so a receiver can still reach the
	 * host ad after a failed load.
	 */
	void onFeedError(int adType, int errorCode, String msg, IHostGdtAdFeed feed);

	void onFeedSuccess(int adType, long adScene, IHostGdtAdFeed feed);

	void onResultData(int adType, long adScene, AdResultData resultData);

	void onSplashError(int adType, int errorCode, String msg, IHostGdtAdSplash splash);

	void onSplashSuccess(int adType, long adScene, IHostGdtAdSplash splash);
}
