/*
 * Builds the tube unlock call: the given TubeParam goes into the body under "tubeParam", and the
 * address comes from ApiHost.getTubeUnlock.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeUnlockRequest extends CommonBaseRequest {
    public TubeUnlockRequest(TubeParam tubeParam) {
        if (PatchProxy.applyVoidOneRefs(
                tubeParam, this, TubeUnlockRequest.class, "1")) {
            return;
        }
        // When PatchProxy takes over the constructor this step is skipped, and the body holds no
        // tubeParam.
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(
                this, TubeUnlockRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getTubeUnlock();
    }
}
