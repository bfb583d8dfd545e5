package com.kwai.theater.api.host.live.listener;

import com.kwai.theater.api.host.live.info.IHostLivePlayerState;

/**
 * Told each new state of the live player.
 */
public interface IHostLivePlayerStateChangeListener {
    void onStateChange(IHostLivePlayerState state);
}
