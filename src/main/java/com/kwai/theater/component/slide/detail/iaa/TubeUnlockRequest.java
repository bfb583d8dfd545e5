/*
 * Unlock request: the constructor puts the given TubeParam into the body under "tubeParam", and
 * getUrl targets the tube unlock address from ApiHost.
 */
package com.kwai.theater.component.slide.detail.iaa;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeUnlockRequest extends CommonBaseRequest {
    public TubeUnlockRequest(TubeParam param) {
        putBody("tubeParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeUnlock();
    }
}
