package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies Ad.AdDataPB fields to and from JSON. Missing keys read as 0 or "", and toJson leaves out
 * fields holding those defaults, so they round-trip.
 */
public class AdDataPBHolder implements IJsonParseHolder<Ad.AdDataPB> {
    @Override
    public void parseJson(Ad.AdDataPB info, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(info, json, this, AdDataPBHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        info.mIpAddress = json.optString("mIpAddress");
        if (JSONObject.NULL.toString().equals(info.mIpAddress)) {
            info.mIpAddress = "";
        }
    }

    @Override
    public JSONObject toJson(Ad.AdDataPB info, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(info, json, this, AdDataPBHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        if (info.mIpAddress != null && !info.mIpAddress.equals("")) {
            JsonHelper.putValue(json, "mIpAddress", info.mIpAddress);
        }
        return json;
    }

    @Override
    public JSONObject toJson(Ad.AdDataPB info) {
        Object result = PatchProxy.applyOneRefs(info, this, AdDataPBHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(info, null);
    }
}
