/*
 * Converts AdMatrixInfo.FullScreenInfo, whose only handled field is a nested AdInteractionInfo, to
 * and from a JSONObject under the key "interactionInfo". Parsing hands the nested object to its
 * own parseJson, and serializing passes it to JsonHelper.putValue.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class FullScreenInfoHolder implements IJsonParseHolder<AdMatrixInfo.FullScreenInfo> {
    @Override
    public void parseJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(fullScreenInfo, json, this, FullScreenInfoHolder.class, "1") || json == null) {
            return;
        }
        // Every parse puts a new AdInteractionInfo in place of any earlier one, even when the key
        // is missing. In that case optJSONObject passes null, and the nested parseJson decides how
        // to treat it.
        fullScreenInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        fullScreenInfo.interactionInfo.parseJson(json.optJSONObject("interactionInfo"));
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(fullScreenInfo, json, this, FullScreenInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        // Unlike the scalar holders, no empty check guards this put, so the field is passed on
        // even when it is null.
        JsonHelper.putValue(json, "interactionInfo", fullScreenInfo.interactionInfo);
        return json;
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.FullScreenInfo fullScreenInfo) {
        Object result = PatchProxy.applyOneRefs(fullScreenInfo, this, FullScreenInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(fullScreenInfo, (JSONObject) null);
    }
}
