package com.kwai.theater.api.host.live.listener;

/**
 * Implemented in LivePlayerView.
 */
public interface IHostLivePlayerErrorListener {
    boolean onError(int what, int extra);
}
