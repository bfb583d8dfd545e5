/*
 * Static entry points for GDT splash events, one for each pairing of load or error with a feed or
 * splash host object; SplashAdListenerAdapter's GDT callbacks forward here and pass themselves as
 * the callback.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;

public final class SplashAdGdtDispatcher {

    /**
     * The private constructor keeps this a static-only holder.
     */
    private SplashAdGdtDispatcher() {
    }

    /**
     * Feed and splash need separate methods because IHostGdtAdFeed and IHostGdtAdSplash are
     * distinct parameter types.
     */
    public static void notifyGdtFeedLoaded(
            SplashAdListener callback,
            int requestId,
            long loadTime,
            IHostGdtAdFeed hostGdtAdFeed
    ) {
    }

    public static void notifyGdtSplashLoaded(
            SplashAdListener callback,
            int requestId,
            long loadTime,
            IHostGdtAdSplash hostGdtAdSplash
    ) {
    }

    public static void notifyGdtFeedError(
            SplashAdListener callback,
            int requestId,
            int errorCode,
            String errorMsg,
            IHostGdtAdFeed hostGdtAdFeed
    ) {
    }

    public static void notifyGdtSplashError(
            SplashAdListener callback,
            int requestId,
            int errorCode,
            String errorMsg,
            IHostGdtAdSplash hostGdtAdSplash
    ) {
    }
}
