/*
 * Parses a JS openURL request into ShareData and hands it to the onOpenUrl hook. JS is never
 * answered, and malformed JSON only prints a stack trace without calling the hook.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlHandler implements JsBridgeHandler {
    @Override
    @NonNull
    public String getKey() {
        return "openURL";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        ShareData shareData = new ShareData();
        try {
            shareData.parseJson(new JSONObject(str));
            onOpenUrl(shareData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; a subclass overrides it to act on the parsed data.
     */
    public void onOpenUrl(ShareData shareData) {
    }

    @Override
    public void onDestroy() {
    }
}
