package com.kwai.theater.framework.network.core.network.idc;

import android.text.TextUtils;

/**
 * Which host each service's requests go to. The setting {@code theater.server.host} (a system
 * property, host[:port]) points every service at one server, such as the loopback stand-in;
 * without it each service keeps the host its caller names.
 */
public class IdcManager {
    public static final String SERVER_HOST_SETTING = "theater.server.host";
    private static final IdcManager INSTANCE = new IdcManager();

    public static IdcManager get() {
        return INSTANCE;
    }

    public static IdcManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentHost(String serviceName, String defaultHost) {
        String host = System.getProperty(SERVER_HOST_SETTING);
        return TextUtils.isEmpty(host) ? defaultHost : host;
    }
}
