package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.utils.AdUtils;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdUtils.AdUtilInfo to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class AdUtilInfoHolder implements IJsonParseHolder<AdUtils.AdUtilInfo> {
    @Override
    public void parseJson(AdUtils.AdUtilInfo adUtilInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adUtilInfo.adType = json.optInt("adType");
        adUtilInfo.kwaiAdInfo = new KwaiAdInfo();
        adUtilInfo.kwaiAdInfo.parseJson(json.optJSONObject("kwaiAdInfo"));
        adUtilInfo.payload = json.optString("payload");
        if (JSONObject.NULL.toString().equals(adUtilInfo.payload)) {
            adUtilInfo.payload = "";
        }
        adUtilInfo.isOnlyClickReport = json.optBoolean("isOnlyClickReport");
        adUtilInfo.itemClickType = json.optInt("itemClickType");
        adUtilInfo.itemClickAction = json.optInt("itemClickAction");
        adUtilInfo.shopItemId = json.optString("shopItemId");
        if (JSONObject.NULL.toString().equals(adUtilInfo.shopItemId)) {
            adUtilInfo.shopItemId = "";
        }
        adUtilInfo.actionType = json.optInt("actionType");
    }

    @Override
    public JSONObject toJson(AdUtils.AdUtilInfo adUtilInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adUtilInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", adUtilInfo.adType);
        }
        if (adUtilInfo.kwaiAdInfo != null) {
            JsonHelper.putValue(json, "kwaiAdInfo", adUtilInfo.kwaiAdInfo);
        }
        if (adUtilInfo.payload != null && !adUtilInfo.payload.equals("")) {
            JsonHelper.putValue(json, "payload", adUtilInfo.payload);
        }
        if (adUtilInfo.isOnlyClickReport) {
            JsonHelper.putValue(json, "isOnlyClickReport", adUtilInfo.isOnlyClickReport);
        }
        if (adUtilInfo.itemClickType != 0) {
            JsonHelper.putValue(json, "itemClickType", adUtilInfo.itemClickType);
        }
        if (adUtilInfo.itemClickAction != 0) {
            JsonHelper.putValue(json, "itemClickAction", adUtilInfo.itemClickAction);
        }
        if (adUtilInfo.shopItemId != null && !adUtilInfo.shopItemId.equals("")) {
            JsonHelper.putValue(json, "shopItemId", adUtilInfo.shopItemId);
        }
        if (adUtilInfo.actionType != 0) {
            JsonHelper.putValue(json, "actionType", adUtilInfo.actionType);
        }
        return json;
    }
}
