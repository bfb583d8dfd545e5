/*
 * Builds the network request that puts the given tube parameter in the body and sends it to the
 * episode play-info endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.detail.play;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class EpisodePlayRequest extends CommonBaseRequest {
    public EpisodePlayRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeEpisodePlayInfo();
    }
}
