/*
 * Static entry points that UnionAdCallbackAdapter calls with itself as the callback. They report a
 * feed or splash ad's success or error, with the ad type, the scene id or error code and message,
 * and the host ad object.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;

public final class UnionAdDispatcher {
	public static void dispatchFeedError(UnionAdCallback callback, int adType, int errorCode, String errorMsg, IHostGdtAdFeed feed) {
	}

	public static void dispatchFeedSuccess(UnionAdCallback callback, int adType, long adScene, IHostGdtAdFeed feed) {
	}

	public static void dispatchSplashError(UnionAdCallback callback, int adType, int errorCode, String errorMsg, IHostGdtAdSplash splash) {
	}

	public static void dispatchSplashSuccess(UnionAdCallback callback, int adType, long adScene, IHostGdtAdSplash splash) {
	}
}
