/*
 * Describes the call that sends the device description to the address from
 * ApiHost.getNovelSuccessUrl; TubeLoginRequestManager sends it right after the main login-success
 * request.
 */
package com.kwai.theater.component.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelLoginSuccessRequest extends CommonBaseRequest {
    public NovelLoginSuccessRequest(DeviceInfo info) {
        if (PatchProxy.applyVoidOneRefs(info, this, NovelLoginSuccessRequest.class, "1")) {
            return;
        }
        // The DeviceInfo object goes into the body under the key deviceInfo, as in the other login
        // requests.
        putBody("deviceInfo", info);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NovelLoginSuccessRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getNovelSuccessUrl();
    }
}
