package com.kwai.theater.framework.network;

import com.kwai.theater.framework.network.core.network.proxy.AdOKHttpHttpProxy;
import com.kwai.theater.framework.network.proxy.AdHttpProxy;

/**
 * The HTTP client of the ad log and track reports: OkHttp (AdOKHttpHttpProxy).
 */
public class KSHttp {
    private static volatile AdHttpProxy sHttpProxy;

    public static AdHttpProxy getHttpProxy() {
        if (sHttpProxy == null) {
            synchronized (KSHttp.class) {
                if (sHttpProxy == null) {
                    sHttpProxy = new AdOKHttpHttpProxy();
                }
            }
        }
        return sHttpProxy;
    }
}
