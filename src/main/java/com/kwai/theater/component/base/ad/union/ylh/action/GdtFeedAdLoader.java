/*
 * Starts a GDT feed ad load through the host service after three guards: host SDK version at least
 * 18, SDK initialized, and a non-null feed object. Each failed guard reports the same error code
 * with a distinct message to the listener, or does nothing when the listener is null. When all
 * guards pass, the request and the action start are logged before the host load begins with the
 * caller's own listener.
 */
package com.kwai.theater.component.base.ad.union.ylh.action;

import android.content.Context;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.action.AdActionReporter;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GdtFeedAdLoader {
	@NotNull
	public static final GdtFeedAdLoader instance = new GdtFeedAdLoader();

	public final boolean isSdkVersionSupported() {
		return SdkVersion.version >= 18;
	}

	public final void loadFeedAd(@Nullable Context context, @Nullable HostFeedAdLoadListener listener, @Nullable String adScene) {
		if (!isSdkVersionSupported()) {
			if (listener != null) {
				listener.onAdError(40000, "gdt sdk host api not supported");
				return;
			}
			return;
		}
		// The service is looked up again below, so createFeedAd runs only after initialization is
		// reported successful.
		if (!ServiceProvider.getService(IHostGdtAdService.class).isSdkInitSuccess()) {
			if (listener != null) {
				listener.onAdError(40000, "gdt sdk not init success");
				return;
			}
			return;
		}
		IHostGdtAdFeed hostGdtAdFeed = ServiceProvider.getService(IHostGdtAdService.class).createFeedAd();
		if (hostGdtAdFeed == null) {
			if (listener != null) {
				listener.onAdError(40000, "gdt sdk hostGdtAdFeed == null");
				return;
			}
			return;
		}
		// Both reports run before loadFeedAd, so the request is recorded even if the host load
		// later fails.
		UnionAdLogger.reportAdRequest(UnionAdLogger.createBasicAdInfo("TENCENT", "", 0L, adScene, null, null));
		AdActionReporter.INSTANCE.reportStart(adScene, 4);
		hostGdtAdFeed.loadFeedAd(context, "", listener);
	}
}
