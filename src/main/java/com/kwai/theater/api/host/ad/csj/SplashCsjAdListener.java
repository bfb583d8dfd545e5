package com.kwai.theater.api.host.ad.csj;

/**
 * Implemented in CsjSplashAdLoader, CsjSplashLoadController, SplashLoadController.
 */
public interface SplashCsjAdListener {
    void onADClicked();

    void onADDismissed(int clickSource);

    void onADExposure();

    void onADLoaded(long price);

    void onAdRenderFail(int code, String msg);

    void onNoAD(int errCode, String errMsg);
}
