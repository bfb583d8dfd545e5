/*
 * Describes the drama-list lookup call. The URL comes from ApiHost.getDramaListByTubeId, and the
 * constructor puts the tube id into the request body inside a tubeParam object.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PanelDramaListRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, PanelDramaListRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getDramaListByTubeId();
    }

    public PanelDramaListRequest(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, PanelDramaListRequest.class, "1")) {
            return;
        }
        // For tubeId "123" the body gains tubeParam = {"tubeId":"123"}.
        JSONObject tubeParam = new JSONObject();
        JsonHelper.putValue(tubeParam, "tubeId", tubeId);
        putBody("tubeParam", tubeParam);
    }
}
