/*
 * Base class for splash ad listeners. The five SplashAdListener events are no-ops, while the four
 * GDT callbacks forward to the matching SplashAdGdtDispatcher method with this adapter as the
 * callback, unlike the interface's empty defaults. The class is abstract, so it must be
 * subclassed, for example anonymously, even though no method is abstract.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * 开屏广告回调接口的默认实现
 */
public abstract class SplashAdListenerAdapter implements SplashAdListener{

    /**
     * A subclass must override this to receive the loaded AdResultData, otherwise it is dropped.
     */
    @Override
    public void onADLoaded(int requestId, long loadTime, AdResultData adInfo) {

    }

    @Override
    public void onADExposure(int requestId) {

    }

    @Override
    public void onADClicked(int requestId) {

    }

    @Override
    public void onADDismissed(int requestId) {

    }

    @Override
    public void onADError(int requestId, int code, String msg) {

    }

    // for gdt sdk
    @Override
    public void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdFeed hostGdtAdFeed) {
        // A subclass that overrides a GDT method without calling super skips this dispatcher call.
        SplashAdGdtDispatcher.notifyGdtFeedLoaded(this, requestId, loadTime, hostGdtAdFeed);
    }

    @Override
    public void onADLoadedGdt(int requestId, long loadTime, IHostGdtAdSplash hostGdtAdSplash) {
        SplashAdGdtDispatcher.notifyGdtSplashLoaded(this, requestId, loadTime, hostGdtAdSplash);
    }

    @Override
    public void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdSplash hostGdtAdSplash) {
        SplashAdGdtDispatcher.notifyGdtSplashError(this, requestId, errorCode, errorMsg, hostGdtAdSplash);
    }

    @Override
    public void onAdErrorGdt(int requestId, int errorCode, String errorMsg, IHostGdtAdFeed hostGdtAdFeed) {
        SplashAdGdtDispatcher.notifyGdtFeedError(this, requestId, errorCode, errorMsg, hostGdtAdFeed);
    }
}
