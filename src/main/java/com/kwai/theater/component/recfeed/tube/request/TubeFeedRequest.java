/*
 * Sends the tube and ad parameters as the "tubeParam" and "adParam" request params to the tube
 * feed URL given by ApiHost.
 */
package com.kwai.theater.component.recfeed.tube.request;

import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TubeFeedRequest extends BaseRequest {
    public TubeFeedRequest(TubeParam tubeParam, RecAdParam adParam) {
        putParam("tubeParam", tubeParam);
        putParam("adParam", adParam);
    }

    /**
     * 请求url
     */
    @Override
    public String getUrl() {
        return ApiHost.getTubeFeed();
    }
}
