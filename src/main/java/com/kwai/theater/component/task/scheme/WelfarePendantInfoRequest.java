/*
 * Requests the welfare pendant's info for a feed. The feed id and `watchTubeTime` are sent as
 * "inspirePendantTaskParam" to the pendant-info endpoint.
 */
package com.kwai.theater.component.task.scheme;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class WelfarePendantInfoRequest extends CommonBaseRequest {

    public WelfarePendantInfoRequest(String feedId, int watchTubeTime) {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "feedId", feedId);
        // Passed through unchanged; this code applies no unit or range check.
        JsonHelper.putValue(jsonObject, "watchTubeTime", watchTubeTime);
        putBody("inspirePendantTaskParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiPendantInfo();
    }
}
