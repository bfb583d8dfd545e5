/*
 * Base implementation of UnionAdCallback that subclasses extend to override only the hooks they
 * need. The generic events and result data are no-ops here. The four feed and splash outcomes are
 * forwarded to the matching static UnionAdDispatcher method, with the adapter itself passed as the
 * callback.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.framework.core.response.model.AdResultData;

public abstract class UnionAdCallbackAdapter implements UnionAdCallback {
	@Override
	public void onADDismissed(int adType) {
	}

	@Override
	public void onAdError(int adType, int errorCode, String msg) {
	}

	@Override
	public void onAdLoaded(int adType) {
	}

	@Override
	public void onAdRemoved(int adType) {
	}

	@Override
	public void onFeedError(int adType, int errorCode, String msg, IHostGdtAdFeed feed) {
		// Passing this hands the dispatcher the concrete subclass instance. An override that does
		// not call super skips this forwarding, and the same holds for the other three dispatching
		// methods.
		UnionAdDispatcher.dispatchFeedError(this, adType, errorCode, msg, feed);
	}

	@Override
	public void onFeedSuccess(int adType, long adScene, IHostGdtAdFeed feed) {
		UnionAdDispatcher.dispatchFeedSuccess(this, adType, adScene, feed);
	}

	@Override
	public void onResultData(int adType, long adScene, AdResultData resultData) {
	}

	@Override
	public void onSplashError(int adType, int errorCode, String msg, IHostGdtAdSplash splash) {
		UnionAdDispatcher.dispatchSplashError(this, adType, errorCode, msg, splash);
	}

	@Override
	public void onSplashSuccess(int adType, long adScene, IHostGdtAdSplash splash) {
		UnionAdDispatcher.dispatchSplashSuccess(this, adType, adScene, splash);
	}
}
