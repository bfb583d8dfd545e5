package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies AdResultInfo fields to and from JSON. Missing keys read as 0 or "", and toJson leaves out
 * fields holding those defaults, so they round-trip.
 */
public class AdResultInfoHolder implements IJsonParseHolder<AdResultInfo> {
    @Override
    public void parseJson(AdResultInfo info, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(info, json, this, AdResultInfoHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        info.ad = new Ad();
        info.ad.parseJson(json.optJSONObject("ad"));
        info.photoId = json.optLong("photoId");
        info.chargeInfoVisitorId = json.optString("chargeInfoVisitorId");
        if (JSONObject.NULL.toString().equals(info.chargeInfoVisitorId)) {
            info.chargeInfoVisitorId = "";
        }
    }

    @Override
    public JSONObject toJson(AdResultInfo info, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(info, json, this, AdResultInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "ad", info.ad);
        if (info.photoId != 0) {
            JsonHelper.putValue(json, "photoId", info.photoId);
        }
        if (info.chargeInfoVisitorId != null && !info.chargeInfoVisitorId.equals("")) {
            JsonHelper.putValue(json, "chargeInfoVisitorId", info.chargeInfoVisitorId);
        }
        return json;
    }

    @Override
    public JSONObject toJson(AdResultInfo info) {
        Object result = PatchProxy.applyOneRefs(info, this, AdResultInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(info, null);
    }
}
