package com.kwai.theater.component.base.kgeo;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Asks the server for the device's geo info.
 */
public class KGeoRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getKGeoLocation();
    }
}
