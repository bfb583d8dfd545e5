/*
 * Request that sends a DeviceInfo under the "deviceInfo" parameter to the login-success URL from
 * ApiHost.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class LoginSuccessRequest extends BaseRequest {

    public LoginSuccessRequest(DeviceInfo deviceInfo) {
        putParam("deviceInfo", deviceInfo);
    }

    @Override
    public String getUrl() {
        return ApiHost.getLoginSuccessUrl();
    }
}
