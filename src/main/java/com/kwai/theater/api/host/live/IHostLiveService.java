package com.kwai.theater.api.host.live;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in LiveServiceManager.
 */
public interface IHostLiveService extends IHostService {
    IHostLivePlayer createLivePlayer();
}
