/*
 * Applies a top-bar style to the web view from params parsed as PageStyleParams and reports the
 * result to the calling page.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.PageStyleParams;

import org.json.JSONException;

public class TopBarStyleFunction extends YodaBridgeFunction {
    @Override
    public void handler(YodaBaseWebView webView, String url, String function, String params, String callback) throws JSONException {
        // If a patch handles the call it returns here, skipping the style change and the reply.
        if (PatchProxy.isSupport(TopBarStyleFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, TopBarStyleFunction.class, "1")) {
            return;
        }
        // The setTopBarStyle lambda runs through observeUiHandle with PageStyleParams as the parse
        // type, and subscribeResult delivers the outcome under callback.
        subscribeResult(webView, url, function, callback, observeUiHandle(webView, params, PageStyleParams.class, pageStyleParams -> TitleBarCallerKt.setTopBarStyle(webView, pageStyleParams)));
    }
}
