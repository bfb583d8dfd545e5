/*
 * Maps the url, title and showConfirmDialog fields of an OpenURLData to and from a JSON object.
 * parseJson uses optString for the strings, turning the text "null" into "", and optBoolean for
 * the flag, so missing keys become "" or false. toJson writes strings only when non-empty and the
 * flag only when true, which parses back to the same values. The one-argument toJson delegates
 * with a null target. Each method first consults PatchProxy and returns its answer when that is
 * not PatchProxyResult.class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.OpenURLData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OpenURLDataHolder implements IJsonParseHolder<OpenURLData> {
    public void parseJson(OpenURLData openURLData, JSONObject json) {
        // A handled proxy call or a null json returns early, and all three fields stay as they
        // were.
        if (PatchProxy.applyVoidTwoRefs(openURLData, json, this, OpenURLDataHolder.class, "1") || json == null) {
            return;
        }
        openURLData.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(openURLData.url)) {
            openURLData.url = "";
        }
        openURLData.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(openURLData.title)) {
            openURLData.title = "";
        }
        // optBoolean yields false for a missing or non-boolean value, so only an explicit true
        // turns the flag on.
        openURLData.showConfirmDialog = json.optBoolean("showConfirmDialog");
    }

    public JSONObject toJson(OpenURLData openURLData) {
        Object result = PatchProxy.applyOneRefs(openURLData, this, OpenURLDataHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(openURLData, null);
    }

    public JSONObject toJson(OpenURLData openURLData, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(openURLData, json, this, OpenURLDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target becomes a new object. A caller's object keeps keys the checks below skip.
        if (json == null) {
            json = new JSONObject();
        }
        String url = openURLData.url;
        if (url != null && !url.equals("")) {
            JsonHelper.putValue(json, "url", openURLData.url);
        }
        String title = openURLData.title;
        if (title != null && !title.equals("")) {
            JsonHelper.putValue(json, "title", openURLData.title);
        }
        boolean showConfirmDialog = openURLData.showConfirmDialog;
        // False is never written. A reader treats the absent key as false, so the round trip still
        // matches.
        if (showConfirmDialog) {
            JsonHelper.putValue(json, "showConfirmDialog", showConfirmDialog);
        }
        return json;
    }
}
