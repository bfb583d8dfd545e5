/*
 * Builds the tube feed request body from the tube parameters, first stamping them with the
 * persisted teenager-mode switch.
 */
package com.kwai.theater.component.slide.detail.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeFeedRequest extends CommonBaseRequest {

    public TubeFeedRequest(TubeParam tubeParam) {
        // A null param skips the stamp but is still put in the body.
        if (tubeParam != null) {
            tubeParam.setTeenagerMode(KvUtils.isOpenTeenageMode());
        }
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeFeed();
    }
}
