package com.kwai.theater.framework.network;

import com.kwai.theater.framework.network.core.network.proxy.AdOKHttpHttpProxy;
import com.kwai.theater.framework.network.proxy.AdHttpProxy;

/**
 * The HTTP client of the ad log and track reports: OkHttp (AdOKHttpHttpProxy).
 */
public class KSHttp {
    private static final AdHttpProxy sHttpProxy = new AdOKHttpHttpProxy();

    public static AdHttpProxy getHttpProxy() {
        return sHttpProxy;
    }
}
