/*
 * Builds the request for the tube feed ad endpoint, putting the tube parameters and ad parameters
 * in the body under fixed keys; ApiHost supplies the URL.
 */
package com.kwai.theater.component.slide.detail.request;

import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeFeedAdRequest extends CommonBaseRequest {

    public TubeFeedAdRequest(final TubeParam tubeParam, final TubeAdParam tubeAdParam) {
        putBody("tubeParam", tubeParam);
        putBody("adParam", tubeAdParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeFeedAd();
    }
}
