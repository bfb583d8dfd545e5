/*
 * Describes the main login-success call: the device description in the body, sent to
 * ApiHost.getLoginSuccessUrl.
 */
package com.kwai.theater.component.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Sent by TubeLoginRequestManager.requestLoginSuccess, whose listener turns its outcome into the
 * caller's LoginCallBack.
 */
public class TubeLoginSuccessRequest extends CommonBaseRequest {
    public TubeLoginSuccessRequest(DeviceInfo info) {
        if (PatchProxy.applyVoidOneRefs(info, this, TubeLoginSuccessRequest.class, "1")) {
            return;
        }
        putBody("deviceInfo", info);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubeLoginSuccessRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // TubeLoginSuccessResponse parses the reply from this address.
        return ApiHost.getLoginSuccessUrl();
    }
}
