/*
 * Splash ad callbacks for load status, caching, presentation, exposure, click, skip, dismissal,
 * failure with a reason, and onLpClosed.
 */
package com.kwai.theater.api.host.ad.bd;

import androidx.annotation.Keep;

@Keep
public interface SplashBdAdListener {

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdSkip();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onADLoaded(int status);

    void onAdExposed();

    void onLpClosed();
}
