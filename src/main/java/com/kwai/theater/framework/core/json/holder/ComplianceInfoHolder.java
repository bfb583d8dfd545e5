package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/** Maps AdInfo.ComplianceInfo (three action types) to and from JSON; 0 is left out. */
public class ComplianceInfoHolder implements IJsonParseHolder<AdInfo.ComplianceInfo> {
    @Override
    public void parseJson(AdInfo.ComplianceInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.actionBarType = json.optInt("actionBarType");
        info.describeBarType = json.optInt("describeBarType");
        info.materialJumpType = json.optInt("materialJumpType");
    }

    @Override
    public JSONObject toJson(AdInfo.ComplianceInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (info.actionBarType != 0) {
            JsonHelper.putValue(json, "actionBarType", info.actionBarType);
        }
        if (info.describeBarType != 0) {
            JsonHelper.putValue(json, "describeBarType", info.describeBarType);
        }
        if (info.materialJumpType != 0) {
            JsonHelper.putValue(json, "materialJumpType", info.materialJumpType);
        }
        return json;
    }

    @Override
    public JSONObject toJson(AdInfo.ComplianceInfo info) {
        return toJson(info, null);
    }
}
