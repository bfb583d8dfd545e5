/*
 * Converts the url, title and params strings of an OpenNewPageData to and from a JSON object.
 * parseJson reads each string with optString and replaces the text "null" with "". toJson writes
 * only non-empty strings, so parsing its output restores the same values, with "" for any string
 * that was null. The one-argument toJson passes a null target to the two-argument form. Each
 * method starts by offering the call to PatchProxy, whose result is returned unless it is the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.jsbridge.OpenNewPageData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OpenNewPageDataHolder implements IJsonParseHolder<OpenNewPageData> {
    public void parseJson(OpenNewPageData openNewPageData, JSONObject json) {
        // A handled proxy call or a null json leaves the three fields unchanged.
        if (PatchProxy.applyVoidTwoRefs(openNewPageData, json, this, OpenNewPageDataHolder.class, "1") || json == null) {
            return;
        }
        // A missing key gives "". A JSON null arrives as "null" and is reset to "" below, so url
        // is never null after parsing.
        openNewPageData.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(openNewPageData.url)) {
            openNewPageData.url = "";
        }
        openNewPageData.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(openNewPageData.title)) {
            openNewPageData.title = "";
        }
        // params is held as a string. If the sender puts an object under this key, optString
        // returns that object's JSON text.
        openNewPageData.params = json.optString("params");
        if (JSONObject.NULL.toString().equals(openNewPageData.params)) {
            openNewPageData.params = "";
        }
    }

    public JSONObject toJson(OpenNewPageData openNewPageData) {
        Object result = PatchProxy.applyOneRefs(openNewPageData, this, OpenNewPageDataHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(openNewPageData, null);
    }

    public JSONObject toJson(OpenNewPageData openNewPageData, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(openNewPageData, json, this, OpenNewPageDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Without a caller object, a new one is made. A supplied one keeps any keys skipped below.
        if (json == null) {
            json = new JSONObject();
        }
        String url = openNewPageData.url;
        // Null and "" are both omitted, and each reads back as "".
        if (url != null && !url.equals("")) {
            JsonHelper.putValue(json, "url", openNewPageData.url);
        }
        String title = openNewPageData.title;
        if (title != null && !title.equals("")) {
            JsonHelper.putValue(json, "title", openNewPageData.title);
        }
        String params = openNewPageData.params;
        if (params != null && !params.equals("")) {
            JsonHelper.putValue(json, "params", openNewPageData.params);
        }
        return json;
    }
}
