/*
 * Removes a title-bar button from the web view, described by params parsed as ButtonParams, and
 * reports the outcome to the calling page.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.ButtonParams;

import org.json.JSONException;

public class RemoveTitleButtonFunction extends YodaBridgeFunction {
    @Override
    public void handler(YodaBaseWebView webView, String url, String function, String params, String callback) throws JSONException {
        // A patch that accepts the call ends it here, before the default removal runs.
        if (PatchProxy.isSupport(RemoveTitleButtonFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, RemoveTitleButtonFunction.class, "1")) {
            return;
        }
        // The removal lambda is handed to observeUiHandle with the target type ButtonParams, and
        // subscribeResult forwards what that produces to callback.
        subscribeResult(webView, url, function, callback, observeUiHandle(webView, params, ButtonParams.class, buttonParams -> TitleBarCallerKt.removeTitleButton(webView, buttonParams)));
    }
}
