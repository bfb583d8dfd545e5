package com.kwai.theater.api.host.eid;

import com.kwai.theater.api.host.IHostService;

/**
 * The host's national electronic ID (e-ID) verification service, read through
 * ServiceProvider.getHostService; the plug-in starts it with its business id when feature gate 33
 * is open (InitManager.initNationalElectronicIdVerify).
 */
public interface IHostElectronicIdService extends IHostService {
    void init(String bizId);
}
