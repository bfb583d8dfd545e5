package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.model.LinkUrlData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps LinkUrlData to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class LinkUrlDataHolder implements IJsonParseHolder<LinkUrlData> {
    @Override
    public void parseJson(LinkUrlData linkUrlData, JSONObject json) {
        if (json == null) {
            return;
        }
        linkUrlData.businessId = json.optInt("businessId");
        linkUrlData.extParams = json.optString("extParams");
        if (JSONObject.NULL.toString().equals(linkUrlData.extParams)) {
            linkUrlData.extParams = "";
        }
        linkUrlData.posId = json.optLong("posId");
        linkUrlData.amount = json.optInt("amount");
    }

    @Override
    public JSONObject toJson(LinkUrlData linkUrlData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (linkUrlData.businessId != 0) {
            JsonHelper.putValue(json, "businessId", linkUrlData.businessId);
        }
        if (linkUrlData.extParams != null && !linkUrlData.extParams.equals("")) {
            JsonHelper.putValue(json, "extParams", linkUrlData.extParams);
        }
        if (linkUrlData.posId != 0) {
            JsonHelper.putValue(json, "posId", linkUrlData.posId);
        }
        if (linkUrlData.amount != 0) {
            JsonHelper.putValue(json, "amount", linkUrlData.amount);
        }
        return json;
    }
}
