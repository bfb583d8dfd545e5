/*
 * Request for the recommended feed: it puts the tube and ad parameters into the body as
 * "tubeParam" and "adParam" and targets ApiHost.getRecFeed().
 */
package com.kwai.theater.component.recfeed.tube.request;

import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class RecFeedRequest extends CommonBaseRequest {
    public RecFeedRequest(TubeParam tubeParam, RecAdParam recAdParam) {
        putBody("tubeParam", tubeParam);
        putBody("adParam", recAdParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getRecFeed();
    }
}
