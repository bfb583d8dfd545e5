/*
 * Request with no parameters, aimed at the auth-status URL from NetworkConfig, that
 * TubeAuthStatusRequestManager sends.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.framework.network.NetworkConfig;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TubeAuthStatusRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return NetworkConfig.getAuthStatusUrl();
    }
}
