package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps WinNoticeDataModel to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class WinNoticeDataModelHolder implements IJsonParseHolder<WinNoticeDataModel> {
    @Override
    public void parseJson(WinNoticeDataModel winNoticeDataModel, JSONObject json) {
        if (json == null) {
            return;
        }
        winNoticeDataModel.posId = json.optString("posId");
        if (JSONObject.NULL.toString().equals(winNoticeDataModel.posId)) {
            winNoticeDataModel.posId = "";
        }
        winNoticeDataModel.winPrice = json.optLong("winPrice");
        winNoticeDataModel.highestLossPrice = json.optLong("highestLossPrice");
        winNoticeDataModel.winADNID = json.optInt("winADNID");
    }

    @Override
    public JSONObject toJson(WinNoticeDataModel winNoticeDataModel, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (winNoticeDataModel.posId != null && !winNoticeDataModel.posId.equals("")) {
            JsonHelper.putValue(json, "posId", winNoticeDataModel.posId);
        }
        if (winNoticeDataModel.winPrice != 0) {
            JsonHelper.putValue(json, "winPrice", winNoticeDataModel.winPrice);
        }
        if (winNoticeDataModel.highestLossPrice != 0) {
            JsonHelper.putValue(json, "highestLossPrice", winNoticeDataModel.highestLossPrice);
        }
        if (winNoticeDataModel.winADNID != 0) {
            JsonHelper.putValue(json, "winADNID", winNoticeDataModel.winADNID);
        }
        return json;
    }
}
