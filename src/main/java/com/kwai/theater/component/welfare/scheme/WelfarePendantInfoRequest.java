/*
 * Builds the body for the pendant info call, nesting the feed and watch-time fields in one object,
 * and aims the request at the pendant info endpoint.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class WelfarePendantInfoRequest extends CommonBaseRequest {
    public WelfarePendantInfoRequest(String feedId, int watchTubeTime, boolean feedAdScene, boolean feedAdFirstQuery) {
        // Keys are added to this object one at a time, and the finished object becomes a single
        // body entry at the end.
        JSONObject param = new JSONObject();
        JsonHelper.putValue(param, "feedId", feedId);
        JsonHelper.putValue(param, "watchTubeTime", watchTubeTime);
        // Feed ad fields are only sent for pendant style 1
        if (ConfigManagerSingle.Companion.getInstance().feedAdRewardPendantStyle() == 1) {
            JsonHelper.putValue(param, "feedAdScene", feedAdScene);
            JsonHelper.putValue(param, "feedAdFirstQuery", feedAdFirstQuery);
        }
        putBody("inspirePendantTaskParam", param);
    }

    @Override
    public String getUrl() {
        // The endpoint is looked up from ApiHost on each call rather than stored in the request.
        return ApiHost.getApiPendantInfo();
    }
}
