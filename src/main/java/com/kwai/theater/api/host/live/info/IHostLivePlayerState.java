package com.kwai.theater.api.host.live.info;

/**
 * The states of the host's live player, as its state listeners hear them.
 */
public enum IHostLivePlayerState {
    IDLE, INIT, PREPARING, PLAYING, STOP, ERROR, DESTROY
}
