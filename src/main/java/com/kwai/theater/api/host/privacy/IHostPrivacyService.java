package com.kwai.theater.api.host.privacy;

import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in PrivacyServiceManager.
 */
public interface IHostPrivacyService extends IHostService {

}
