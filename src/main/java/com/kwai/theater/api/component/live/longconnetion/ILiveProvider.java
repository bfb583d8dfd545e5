package com.kwai.theater.api.component.live.longconnetion;

/**
 * The room that a long connection enters (LiveLongConnectionContextImpl reads it on each call):
 * implemented by LiveRoomLongConnection from the live detail, the start-play data and the socket
 * data the live page hands it.
 */
public interface ILiveProvider {
    String getAnchorUserId();

    String getLiveStreamId();

    String getLocale();

    String getAttach();

    boolean isFirstEnterRoom();

    boolean enableWebSocketWss();

    String getServerGroupPath();
}
