/*
 * Converts a WatchTubeInfo nested in JsHandlerGotoWatchTube, with a page name and an open source,
 * to and from JSON under the keys pageName and openSource. parseJson stores "" for a key that is
 * missing or JSON null. toJson writes only strings that are neither null nor empty, so both
 * directions agree on "" as the empty value.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGotoWatchTube;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WatchTubeInfoHolder implements IJsonParseHolder<JsHandlerGotoWatchTube.WatchTubeInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(JsHandlerGotoWatchTube.WatchTubeInfo watchTubeInfo, JSONObject jSONObject) {
        // Nothing changes when the JSON is null or PatchProxy handles the call; otherwise both
        // fields are reassigned.
        if (PatchProxy.applyVoidTwoRefs(watchTubeInfo, jSONObject, this, WatchTubeInfoHolder.class, "1") || jSONObject == null) {
            return;
        }
        watchTubeInfo.pageName = jSONObject.optString("pageName");
        // Turns the "null" string that optString yields for {"pageName": null} into "", the same
        // as an absent key.
        if (JSONObject.NULL.toString().equals(watchTubeInfo.pageName)) {
            watchTubeInfo.pageName = "";
        }
        watchTubeInfo.openSource = jSONObject.optString("openSource");
        if (JSONObject.NULL.toString().equals(watchTubeInfo.openSource)) {
            watchTubeInfo.openSource = "";
        }
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(JsHandlerGotoWatchTube.WatchTubeInfo watchTubeInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(watchTubeInfo, jSONObject, this, WatchTubeInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Keys already in a supplied object are kept; only non-empty fields are added to it.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String pageName = watchTubeInfo.pageName;
        // Null and "" are both skipped, so a null pageName reads back as "" after a round trip.
        if (pageName != null && !pageName.equals("")) {
            JsonHelper.putValue(jSONObject, "pageName", watchTubeInfo.pageName);
        }
        String openSource = watchTubeInfo.openSource;
        if (openSource != null && !openSource.equals("")) {
            JsonHelper.putValue(jSONObject, "openSource", watchTubeInfo.openSource);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(JsHandlerGotoWatchTube.WatchTubeInfo watchTubeInfo) {
        // Creates the output object through the two-argument form, unless PatchProxy returns one.
        Object result = PatchProxy.applyOneRefs(watchTubeInfo, this, WatchTubeInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(watchTubeInfo, null);
    }
}
