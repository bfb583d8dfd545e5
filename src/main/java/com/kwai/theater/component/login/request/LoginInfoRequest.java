/*
 * Request that sends a DeviceInfo under the "deviceInfo" parameter to the login-info URL from
 * ApiHost.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class LoginInfoRequest extends BaseRequest {

    public LoginInfoRequest(DeviceInfo deviceInfo) {
        putParam("deviceInfo", deviceInfo);
    }

    @Override
    public String getUrl() {
        return ApiHost.getLoginInfo();
    }
}
