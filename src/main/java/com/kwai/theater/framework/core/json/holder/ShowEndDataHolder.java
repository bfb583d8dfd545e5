/*
 * Maps ShowEndData's userForce flag and integer type to JSON keys of the same names. Missing keys
 * are read as false and 0, and only values that differ from those defaults are written. PatchProxy
 * may take each call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowEndData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ShowEndDataHolder implements IJsonParseHolder<ShowEndData> {
    @Override
    public void parseJson(ShowEndData showEndData, JSONObject json) {
        // Fields stay unchanged when the proxy returns true or json is null; otherwise missing
        // keys give false and 0.
        if (!PatchProxy.applyVoidTwoRefs(showEndData, json, this, ShowEndDataHolder.class, "1") && json != null) {
            showEndData.userForce = json.optBoolean("userForce");
            showEndData.type = json.optInt("type");
        }
    }

    @Override
    public JSONObject toJson(ShowEndData showEndData, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned directly.
        Object result = PatchProxy.applyTwoRefs(showEndData, json, this, ShowEndDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        boolean userForce = showEndData.userForce;
        // false is skipped, so an object with userForce=false and type=0 serializes to an empty
        // JSONObject.
        if (userForce) {
            JsonHelper.putValue(json, "userForce", userForce);
        }
        int type = showEndData.type;
        if (type != 0) {
            JsonHelper.putValue(json, "type", type);
        }
        return json;
    }

    @Override
    public JSONObject toJson(ShowEndData showEndData) {
        Object result = PatchProxy.applyOneRefs(showEndData, this, ShowEndDataHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Delegates with a null target so a fresh JSONObject is built.
        return toJson(showEndData, (JSONObject) null);
    }
}
