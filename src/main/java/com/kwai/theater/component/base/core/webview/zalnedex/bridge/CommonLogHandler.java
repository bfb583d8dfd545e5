/*
 * Parses a JS log request into ItemInfoData and passes it to the subclass's handleCommonLog. The
 * JS callback is never answered.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ItemInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonLogHandler implements JsBridgeHandler {
    @Override
    @NonNull
    public String getKey() {
        return "commonLog";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        ItemInfoData itemInfoData = new ItemInfoData();
        try {
            // Malformed JSON throws here, so handleCommonLog is skipped and only a stack trace is
            // printed.
            itemInfoData.parseJson(new JSONObject(str));
            handleCommonLog(itemInfoData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called synchronously from handleJsCall, on its thread, and only after a successful parse.
     */
    public abstract void handleCommonLog(ItemInfoData itemInfoData);

    @Override
    public void onDestroy() {
    }
}
