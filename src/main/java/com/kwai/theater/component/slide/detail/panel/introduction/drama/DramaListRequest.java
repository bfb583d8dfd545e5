/*
 * Builds the request for one tube's drama list. The tube id is nested in a tubeParam object, so id
 * 123 is sent as tubeParam {"tubeId": "123"}, and the address comes from
 * ApiHost.getDramaListByTubeId.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DramaListRequest extends BaseRequest {
    public DramaListRequest(String tubeId) {
        JSONObject tubeParam = new JSONObject();
        JsonUtils.putValue(tubeParam, "tubeId", tubeId);
        putParam("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getDramaListByTubeId();
    }
}
