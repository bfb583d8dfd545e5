package com.kwai.theater.api.host.robust;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in RobustServiceManager.
 */
public interface IHostRobustService extends IHostService {
    void requestPatch();
}
