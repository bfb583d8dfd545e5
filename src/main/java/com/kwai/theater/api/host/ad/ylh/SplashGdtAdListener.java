package com.kwai.theater.api.host.ad.ylh;

/**
 * Implemented in SplashLoadController, YlhSplashAdManager.
 */
public interface SplashGdtAdListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(int errorCode, String msg);
}
