package com.kwai.theater.api.host.ad.ylh;

import android.content.Context;
import android.view.ViewGroup;
import java.util.Map;

/**
 * Implemented in GdtAdSplash.
 */
public interface IHostGdtAdSplash {
    void preloadSplash(Context context, Map<String, Object> extraData, SplashGdtAdListener splashAdListener);

    void releaseSplash();

    void reportBiddingWinLoss(int ecpm, String lossReason);

    boolean showSplash(ViewGroup container);
}
