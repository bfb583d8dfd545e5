/*
 * Builds a request whose body nests the tube id as tubeId inside a tubeParam object, aimed at the
 * drama-list-by-tube URL from ApiHost.
 */
package com.kwai.theater.component.panel.introduction.drama;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PanelDramaListRequest extends CommonBaseRequest {
    public PanelDramaListRequest(String tubeId) {
        JSONObject request = new JSONObject();
        JsonHelper.putValue(request, "tubeId", tubeId);
        putBody("tubeParam", request);
    }

    @Override
    public String getUrl() {
        return ApiHost.getDramaListByTubeId();
    }
}
