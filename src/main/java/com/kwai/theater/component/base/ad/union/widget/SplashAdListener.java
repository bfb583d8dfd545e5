package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * 开屏广告回调接口
 */
public interface SplashAdListener {
    /**
     * The loaded result for the generic path arrives as AdResultData; the GDT path uses the
     * overloads below instead.
     */
    void onADLoaded(int requestId, long loadTime, AdResultData csjInfo);
    void onADExposure(int requestId);
    void onADClicked(int requestId);
    void onADDismissed(int requestId);
    void onADError(int requestId, int code, String msg);

    // for gdt sdk: only the GDT loaders call these, so a listener of the other sources need not
    // implement them
    default void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdFeed hostGdtAdFeed) {
    }
    /**
     * Overloads differ only by the GDT object type, so a null argument must be cast to pick the
     * right overload.
     */
    default void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdSplash hostGdtAdSplash) {
    }
    /**
     * Error overloads likewise hand back the GDT object so the caller can release or inspect it.
     */
    default void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdSplash hostGdtAdSplash) {
    }
    default void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdFeed hostGdtAdFeed) {
    }
}
