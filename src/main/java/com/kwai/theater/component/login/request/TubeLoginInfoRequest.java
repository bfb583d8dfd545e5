/*
 * Builds the login-info query: the body carries the device description, and the target address
 * comes from ApiHost.getLoginInfo.
 */
package com.kwai.theater.component.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeLoginInfoRequest extends CommonBaseRequest {
    public TubeLoginInfoRequest(DeviceInfo info) {
        if (PatchProxy.applyVoidOneRefs(info, this, TubeLoginInfoRequest.class, "1")) {
            return;
        }
        // The caller supplies the DeviceInfo; nothing is read or changed here beyond placing it
        // under the key deviceInfo.
        putBody("deviceInfo", info);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubeLoginInfoRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getLoginInfo();
    }
}
