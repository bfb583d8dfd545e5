package com.kwai.theater.api.host.live.listener;

/**
 * Told when the live stream ends.
 */
public interface IHostLivePlayerCompleteListener {
    void onLiveComplete();
}
