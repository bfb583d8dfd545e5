/*
 * Sets the web view's page title from params parsed as ButtonParams and sends the outcome back
 * through callback.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.ButtonParams;

import org.json.JSONException;

public class SetPageTitleFunction extends YodaBridgeFunction {
    @Override
    public void handler(YodaBaseWebView webView, String url, String function, String params, String callback) throws JSONException {
        // When a patch returns true the handler stops here and the default title update is
        // skipped.
        if (PatchProxy.isSupport(SetPageTitleFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, SetPageTitleFunction.class, "1")) {
            return;
        }
        // observeUiHandle receives the params and the setTitle lambda, and subscribeResult reports
        // the resulting outcome to the page under callback.
        subscribeResult(webView, url, function, callback, observeUiHandle(webView, params, ButtonParams.class, buttonParams -> TitleBarCallerKt.setTitle(webView, buttonParams)));
    }
}
