package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps CommercialBaseInfo to and from JSON, one snake_case key a field (as BaseKCReportMsgHolder's
 * keys); toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class CommercialBaseInfoHolder implements IJsonParseHolder<CommercialBaseInfo> {
    @Override
    public void parseJson(CommercialBaseInfo commercialBaseInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        commercialBaseInfo.status = json.optInt("status");
        commercialBaseInfo.posId = json.optLong("pos_Id");
        commercialBaseInfo.tubeId = json.optString("tube_id");
        if (JSONObject.NULL.toString().equals(commercialBaseInfo.tubeId)) {
            commercialBaseInfo.tubeId = "";
        }
        commercialBaseInfo.llsid = json.optLong("llsid");
        commercialBaseInfo.creativeId = json.optLong("creative_id");
        commercialBaseInfo.errorCode = json.optInt("error_code");
        commercialBaseInfo.errorMsg = json.optString("error_msg");
        if (JSONObject.NULL.toString().equals(commercialBaseInfo.errorMsg)) {
            commercialBaseInfo.errorMsg = "";
        }
    }

    @Override
    public JSONObject toJson(CommercialBaseInfo commercialBaseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (commercialBaseInfo.status != 0) {
            JsonHelper.putValue(json, "status", commercialBaseInfo.status);
        }
        if (commercialBaseInfo.posId != 0) {
            JsonHelper.putValue(json, "pos_Id", commercialBaseInfo.posId);
        }
        if (commercialBaseInfo.tubeId != null && !commercialBaseInfo.tubeId.equals("")) {
            JsonHelper.putValue(json, "tube_id", commercialBaseInfo.tubeId);
        }
        if (commercialBaseInfo.llsid != 0) {
            JsonHelper.putValue(json, "llsid", commercialBaseInfo.llsid);
        }
        if (commercialBaseInfo.creativeId != 0) {
            JsonHelper.putValue(json, "creative_id", commercialBaseInfo.creativeId);
        }
        if (commercialBaseInfo.errorCode != 0) {
            JsonHelper.putValue(json, "error_code", commercialBaseInfo.errorCode);
        }
        if (commercialBaseInfo.errorMsg != null && !commercialBaseInfo.errorMsg.equals("")) {
            JsonHelper.putValue(json, "error_msg", commercialBaseInfo.errorMsg);
        }
        return json;
    }
}
