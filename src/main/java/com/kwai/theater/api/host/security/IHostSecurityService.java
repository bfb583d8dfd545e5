package com.kwai.theater.api.host.security;

import com.kwai.theater.api.host.IHostService;

/**
 * The host's security service that the plug-in's SecurityComponent reads: request signatures and
 * the security values (keys) it keeps, and the user's privacy consent.
 */
public interface IHostSecurityService extends IHostService {
    void onPrivacyAgree();

    String atlasSig3(String input);

    String getSigFalconWrapper(String path, String params);

    String getSecurityValue(int type) throws Exception;
}
