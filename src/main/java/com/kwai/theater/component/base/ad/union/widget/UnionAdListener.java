/*
 * Listener for an ad's playback lifecycle: start, exposure, click, completion and close. It also
 * receives bid and updated price values, free-form event data in a map, and errors, each tagged
 * with the ad type.
 */
package com.kwai.theater.component.base.ad.union.widget;

import java.util.Map;

public interface UnionAdListener {
	void onAdBidPrice(int adType, long price);

	void onAdClick(int adType);

	void onAdClose(int adType);

	void onAdComplete(int adType);

	void onAdEvent(int adType, Map<String, Object> extraInfo);

	void onAdExposure(int adType);

	void onAdPriceUpdate(int adType, long price);

	void onAdStart(int adType);

	void onError(int adType, int code, String msg);
}
