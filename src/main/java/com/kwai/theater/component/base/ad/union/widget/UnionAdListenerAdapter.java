/*
 * No-op implementation of UnionAdListener that a caller subclasses to override only the events it
 * cares about. Every method here ignores its arguments, including onError, so errors have no
 * effect unless a subclass overrides it.
 */
package com.kwai.theater.component.base.ad.union.widget;

import java.util.Map;

public class UnionAdListenerAdapter implements UnionAdListener {
	@Override
	public void onAdBidPrice(int adType, long price) {
	}

	@Override
	public void onAdClick(int adType) {
	}

	@Override
	public void onAdClose(int adType) {
	}

	@Override
	public void onAdComplete(int adType) {
	}

	@Override
	public void onAdEvent(int adType, Map<String, Object> extraInfo) {
	}

	@Override
	public void onAdExposure(int adType) {
	}

	@Override
	public void onAdPriceUpdate(int adType, long price) {
	}

	@Override
	public void onAdStart(int adType) {
	}

	@Override
	public void onError(int adType, int code, String msg) {
	}
}
