/*
 * Builds a network request that sends a feed id and a watch time under the body key
 * inspirePendantTaskParam to the pendant-info API address.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class InspirePendantTaskRequest extends BaseRequest {

    public InspirePendantTaskRequest(String feedId, int second) {
        JSONObject param = new JSONObject();
        JsonUtils.putString(param, "feedId", feedId);
        // The second constructor argument is sent unchanged as watchTubeTime, with no range check
        // here.
        JsonUtils.putInt(param, "watchTubeTime", second);
        putBody("inspirePendantTaskParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiPendantInfo();
    }
}
