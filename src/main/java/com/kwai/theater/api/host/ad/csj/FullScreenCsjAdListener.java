package com.kwai.theater.api.host.ad.csj;

/**
 * Implemented in CsjMerchantLoadModel.
 */
public interface FullScreenCsjAdListener {
    void onADClick();

    void onADClose();

    void onADExpose();

    void onADLoad(long ecpm);

    void onADShow();

    void onADSkip();

    void onError(int code, String message);

    void onVideoComplete();
}
