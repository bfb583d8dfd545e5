package com.kwai.theater.component.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Tells the main server that login completed, sending the device info under "deviceInfo".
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
        Object apply = PatchProxy.apply(this, TubeLoginSuccessRequest.class, "2");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return ApiHost.getLoginSuccessUrl();
    }
}
