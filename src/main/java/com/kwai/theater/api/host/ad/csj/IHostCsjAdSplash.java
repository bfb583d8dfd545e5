package com.kwai.theater.api.host.ad.csj;

import android.content.Context;
import android.view.ViewGroup;
import java.util.Map;

/**
 * Implemented in CsjAdSplash, CsjSplashAdService.
 */
public interface IHostCsjAdSplash {
    String getRequestId();

    void preloadSplash(Context context, Map<String, Object> mapParam, SplashCsjAdListener splashAdListener);

    void releaseSplash();

    boolean showSplash(ViewGroup container);
}
