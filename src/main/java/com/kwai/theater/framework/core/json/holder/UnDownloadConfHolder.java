/*
 * Converts an AdInfo.UnDownloadConf to and from JSON; the holder handles only one key,
 * "unDownloadRegionConf", which holds a nested region config. parseJson fills the passed object in
 * place, and the one-argument toJson passes null to the two-argument form so a fresh JSONObject is
 * built. Each method first offers the call to PatchProxy and returns that result when it is not
 * the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class UnDownloadConfHolder implements IJsonParseHolder<AdInfo.UnDownloadConf> {
    @Override
    public void parseJson(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(unDownloadConf, jsonObject, this, UnDownloadConfHolder.class, "1")) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // A new region config is made even when the key is missing, so the field is never null
        // after parsing; in that case optJSONObject hands null to its parseJson.
        unDownloadConf.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
        unDownloadConf.unDownloadRegionConf.parseJson(jsonObject.optJSONObject("unDownloadRegionConf"));
    }

    @Override
    public JSONObject toJson(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(unDownloadConf, jsonObject, this, UnDownloadConfHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonHelper.putValue(jsonObject, "unDownloadRegionConf", unDownloadConf.unDownloadRegionConf);
        return jsonObject;
    }

    @Override
    public JSONObject toJson(AdInfo.UnDownloadConf unDownloadConf) {
        Object result = PatchProxy.applyOneRefs(unDownloadConf, this, UnDownloadConfHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unDownloadConf, null);
    }
}
