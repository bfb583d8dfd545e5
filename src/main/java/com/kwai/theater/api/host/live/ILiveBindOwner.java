package com.kwai.theater.api.host.live;

import com.kwai.theater.api.host.longconnection.ILiveLongConnection;

/**
 * What the host binds to one live page (IHostLiveService.createLiveBindOwner): its player and its
 * long connection.
 */
public interface ILiveBindOwner {
    IHostLivePlayer getLivePlayer();

    ILiveLongConnection getLongConnection();
}
