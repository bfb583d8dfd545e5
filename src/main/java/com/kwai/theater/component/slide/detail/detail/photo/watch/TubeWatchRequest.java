package com.kwai.theater.component.slide.detail.detail.photo.watch;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * The report that an episode was watched (the tube's watch history): the whole TubeParam goes into
 * the body under "tubeParam".
 */
public class TubeWatchRequest extends CommonBaseRequest {
    public TubeWatchRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeWatch();
    }
}
