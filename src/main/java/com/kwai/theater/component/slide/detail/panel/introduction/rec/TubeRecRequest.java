/*
 * Request for detail-page recommendations: the constructor puts the given tube parameter into the
 * body under "tubeParam", and getUrl returns the host helper's recommendation endpoint.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TubeRecRequest extends BaseRequest {
    public TubeRecRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getDetailPageRec();
    }
}
