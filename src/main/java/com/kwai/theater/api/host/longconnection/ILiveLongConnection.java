package com.kwai.theater.api.host.longconnection;

import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;

/**
 * The live room's long connection that the host hands to the live page through ILiveBindOwner.
 */
public interface ILiveLongConnection {
    void init();

    void resume();

    void disconnect();

    void registerSCMessageListener(SCMessageListener listener);

    void unregisterSCMessageListener(SCMessageListener listener);

    /** Replaces the room's start data (the start-play response as the server sent it). */
    void updateStartPlayData(String startPlayData);

    /** Applies new socket data (a JSON string); answers whether it was taken. */
    boolean updateSocketData(String socketData);
}
