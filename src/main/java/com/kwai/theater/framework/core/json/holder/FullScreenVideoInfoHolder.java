/*
 * Converts AdInfo.FullScreenVideoInfo's single boolean, fullScreenEndCardSwitch, to and from JSON.
 * Parsing uses optBoolean, so a missing key reads as false. Serializing writes the key only when
 * the switch is true, so false is stored as an absent key and parses back as false.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class FullScreenVideoInfoHolder implements IJsonParseHolder<AdInfo.FullScreenVideoInfo> {
    @Override
    public void parseJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject json) {
        // Returns early when PatchProxy handles the call or the JSON is null, and leaves the
        // switch unchanged.
        if (PatchProxy.applyVoidTwoRefs(fullScreenVideoInfo, json, this, FullScreenVideoInfoHolder.class, "1") || json == null) {
            return;
        }
        fullScreenVideoInfo.fullScreenEndCardSwitch = json.optBoolean("fullScreenEndCardSwitch");
    }

    @Override
    public JSONObject toJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(fullScreenVideoInfo, json, this, FullScreenVideoInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // With no target given, a new JSONObject is created, so this path never returns null.
        if (json == null) {
            json = new JSONObject();
        }
        boolean fullScreenEndCardSwitch = fullScreenVideoInfo.fullScreenEndCardSwitch;
        if (fullScreenEndCardSwitch) {
            JsonHelper.putValue(json, "fullScreenEndCardSwitch", fullScreenEndCardSwitch);
        }
        return json;
    }

    @Override
    public JSONObject toJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo) {
        Object result = PatchProxy.applyOneRefs(fullScreenVideoInfo, this, FullScreenVideoInfoHolder.class, "3");
        // Passing null as the target makes the two-argument toJson create the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(fullScreenVideoInfo, (JSONObject) null);
    }
}
