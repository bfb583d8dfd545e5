/*
 * Ad request with no scene data: it sends an impInfo array holding one empty JSON object to the
 * same endpoint AdRequest uses.
 */
package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDefaultRequest extends BaseRequest {
    public AdDefaultRequest() {
        JSONArray jSONArray = new JSONArray();
        JsonUtils.appendObject(jSONArray, new JSONObject());
        putArrayParam("impInfo", jSONArray);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiRequest3();
    }
}
