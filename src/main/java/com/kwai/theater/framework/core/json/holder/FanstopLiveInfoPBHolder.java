package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies Ad.FanstopLiveInfoPB fields to and from JSON. Missing keys read as 0 or "", and toJson leaves out
 * fields holding those defaults, so they round-trip.
 */
public class FanstopLiveInfoPBHolder implements IJsonParseHolder<Ad.FanstopLiveInfoPB> {
    @Override
    public void parseJson(Ad.FanstopLiveInfoPB info, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(info, json, this, FanstopLiveInfoPBHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
    }

    @Override
    public JSONObject toJson(Ad.FanstopLiveInfoPB info, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(info, json, this, FanstopLiveInfoPBHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        return json;
    }

    @Override
    public JSONObject toJson(Ad.FanstopLiveInfoPB info) {
        Object result = PatchProxy.applyOneRefs(info, this, FanstopLiveInfoPBHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(info, null);
    }
}
