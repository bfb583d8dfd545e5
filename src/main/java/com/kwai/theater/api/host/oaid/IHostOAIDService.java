package com.kwai.theater.api.host.oaid;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in OAIDServiceManager.
 */
public interface IHostOAIDService extends IHostService {
    void loadOAID(String pemFile, IOAIDListener listener);
}
