package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps InspireTaskReportParams to and from JSON under the fields' names; toJson leaves out the
 * values that equal their defaults (0, empty or null).
 */
public class InspireTaskReportParamsHolder implements IJsonParseHolder<InspireTaskReportParams> {
    @Override
    public void parseJson(InspireTaskReportParams params, JSONObject json) {
        if (json == null) {
            return;
        }
        params.taskId = json.optInt("taskId");
        params.posId = json.optLong("posId");
        params.rewardToken = json.optString("rewardToken");
        if (JSONObject.NULL.toString().equals(params.rewardToken)) {
            params.rewardToken = "";
        }
        params.taskSessionId = json.optLong("taskSessionId");
        params.ecpm = json.optLong("ecpm");
        params.neoInfos = new ArrayList<>();
        JSONArray neoInfoArray = json.optJSONArray("neoInfos");
        if (neoInfoArray != null) {
            for (int i = 0; i < neoInfoArray.length(); i++) {
                InspireTaskReportNeoInfo info = new InspireTaskReportNeoInfo();
                info.parseJson(neoInfoArray.optJSONObject(i));
                params.neoInfos.add(info);
            }
        }
    }

    @Override
    public JSONObject toJson(InspireTaskReportParams params, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (params.taskId != 0) {
            JsonHelper.putValue(json, "taskId", params.taskId);
        }
        if (params.posId != 0) {
            JsonHelper.putValue(json, "posId", params.posId);
        }
        if (params.rewardToken != null && !params.rewardToken.equals("")) {
            JsonHelper.putValue(json, "rewardToken", params.rewardToken);
        }
        if (params.taskSessionId != 0) {
            JsonHelper.putValue(json, "taskSessionId", params.taskSessionId);
        }
        if (params.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", params.ecpm);
        }
        JsonHelper.putValue(json, "neoInfos", params.neoInfos);
        return json;
    }
}
