/*
 * Parses the "showTKDialog" request into ContentData and passes it to onShowTkDialog, which is
 * empty here and can be overridden in a subclass. No reply is sent, and malformed JSON only prints
 * a stack trace.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowTkDialogBridge implements JsBridgeHandler {
    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        ContentData contentData = new ContentData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            contentData.parseJson(jsonObject);
            onShowTkDialog(contentData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "showTKDialog";
    }

    /**
     * Reached only after a successful parse, never with a partially parsed object.
     */
    public void onShowTkDialog(ContentData data) {

    }
}
