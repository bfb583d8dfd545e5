package com.kwai.theater.api.host.ad.ylh;

import java.util.Map;

/**
 * Implemented in RewardLoadController.
 */
public interface RewardGdtAdListener {
    void onADClick();

    void onADClose();

    void onADExpose();

    void onADLoad(long ecpm);

    void onADShow();

    void onError(int code, String msg);

    void onReward(Map<String, Object> info);

    void onVideoCached(long ecpm);

    void onVideoComplete();
}
