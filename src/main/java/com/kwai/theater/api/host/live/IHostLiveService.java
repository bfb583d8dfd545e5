package com.kwai.theater.api.host.live;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in LiveServiceManager.
 */
public interface IHostLiveService extends IHostService {
    IHostLivePlayer createLivePlayer();

    /**
     * The player and the room's long connection of one live page: dataKey keys the page's data on
     * the plug-in side, liveDetail is the live detail as JSON.
     */
    ILiveBindOwner createLiveBindOwner(String dataKey, String liveDetail, ILivePluginProvider pluginProvider);
}
