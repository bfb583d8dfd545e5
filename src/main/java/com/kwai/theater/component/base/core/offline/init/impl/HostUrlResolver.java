/*
 * Maps a service key to a base URL, using the current API host for the key api and the host
 * DomainManager resolves for any other key.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import com.kwad.components.offline.api.core.network.UrlResolver;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.idc.DomainManager;

public class HostUrlResolver implements UrlResolver {

    @Override
    public String resolve(String src) {
        // A null src throws here; for api the value from ApiHost is returned as given, with no
        // https prefix added.
        if (src.equals("api")) {
            return ApiHost.getCurrHost();
        }
        String host = DomainManager.getInstance().resolveHost(src, null);
        return "https://" + host;
    }
}
