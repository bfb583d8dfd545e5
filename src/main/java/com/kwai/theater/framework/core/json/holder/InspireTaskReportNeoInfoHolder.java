package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps InspireTaskReportNeoInfo to and from JSON under the fields' names; toJson leaves out an
 * empty id.
 */
public class InspireTaskReportNeoInfoHolder implements IJsonParseHolder<InspireTaskReportNeoInfo> {
    @Override
    public void parseJson(InspireTaskReportNeoInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.idempotentId = json.optString("idempotentId");
        if (JSONObject.NULL.toString().equals(info.idempotentId)) {
            info.idempotentId = "";
        }
        info.extParam = new InspireTaskReportExtParams();
        info.extParam.parseJson(json.optJSONObject("extParam"));
    }

    @Override
    public JSONObject toJson(InspireTaskReportNeoInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (info.idempotentId != null && !info.idempotentId.equals("")) {
            JsonHelper.putValue(json, "idempotentId", info.idempotentId);
        }
        JsonHelper.putValue(json, "extParam", info.extParam);
        return json;
    }
}
