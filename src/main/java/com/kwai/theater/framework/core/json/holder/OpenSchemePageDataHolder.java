/*
 * Moves the scheme string of an OpenSchemePageData to and from JSON. parseJson reads it with
 * optString and turns the text "null" into "". toJson writes the key only when scheme is
 * non-empty, so a round trip restores it, with "" for null. The one-argument toJson delegates with
 * a null target. Every method first asks PatchProxy and returns the proxy's result when that is
 * not the PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.OpenSchemePageData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OpenSchemePageDataHolder implements IJsonParseHolder<OpenSchemePageData> {
    public void parseJson(OpenSchemePageData openSchemePageData, JSONObject json) {
        // If the proxy handled the call or json is null, scheme keeps its earlier value.
        if (PatchProxy.applyVoidTwoRefs(openSchemePageData, json, this, OpenSchemePageDataHolder.class, "1") || json == null) {
            return;
        }
        // An absent key gives "", and a JSON null gives "null", which the check below turns into
        // "".
        openSchemePageData.scheme = json.optString("scheme");
        if (JSONObject.NULL.toString().equals(openSchemePageData.scheme)) {
            openSchemePageData.scheme = "";
        }
    }

    public JSONObject toJson(OpenSchemePageData openSchemePageData) {
        Object result = PatchProxy.applyOneRefs(openSchemePageData, this, OpenSchemePageDataHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(openSchemePageData, null);
    }

    public JSONObject toJson(OpenSchemePageData openSchemePageData, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(openSchemePageData, json, this, OpenSchemePageDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target is replaced by a fresh object. A supplied target is written in place.
        if (json == null) {
            json = new JSONObject();
        }
        String scheme = openSchemePageData.scheme;
        // An empty or null scheme leaves the key out, and the reader then gets "" again.
        if (scheme != null && !scheme.equals("")) {
            JsonHelper.putValue(json, "scheme", openSchemePageData.scheme);
        }
        return json;
    }
}
