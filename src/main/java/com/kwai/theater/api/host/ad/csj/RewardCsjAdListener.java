package com.kwai.theater.api.host.ad.csj;

import java.util.Map;

/**
 * Implemented in RewardLoadController.
 */
public interface RewardCsjAdListener {
    void onADClick();

    void onADClose();

    void onADExpose();

    /**
     * The host tells when the ad is shown; a plug-in listener that has nothing to do then keeps
     * this empty one.
     */
    default void onADShow() {
    }

    void onADLoad(long ecpm);

    void onADSkip();

    void onError(int code, String msg);

    void onReward(Map<String, Object> rewards);

    void onVideoCached(long ecpm);

    void onVideoComplete();
}
