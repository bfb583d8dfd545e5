package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps InspireTaskReportExtParams to and from JSON under the fields' names; toJson leaves out the
 * values that equal their defaults (0, empty or null).
 */
public class InspireTaskReportExtParamsHolder implements IJsonParseHolder<InspireTaskReportExtParams> {
    @Override
    public void parseJson(InspireTaskReportExtParams params, JSONObject json) {
        if (json == null) {
            return;
        }
        params.taskToken = json.optString("taskToken");
        if (JSONObject.NULL.toString().equals(params.taskToken)) {
            params.taskToken = "";
        }
        params.creativeId = json.optLong("creativeId");
        params.llsid = json.optLong("llsid");
    }

    @Override
    public JSONObject toJson(InspireTaskReportExtParams params, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (params.taskToken != null && !params.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", params.taskToken);
        }
        if (params.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", params.creativeId);
        }
        if (params.llsid != 0) {
            JsonHelper.putValue(json, "llsid", params.llsid);
        }
        return json;
    }
}
