/*
 * Shows a toast in the web view, described by params parsed as ToastParams, and answers the page
 * through callback.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.ToastParams;

import org.json.JSONException;

public class ToastFunction extends YodaBridgeFunction {
    @Override
    public void handler(YodaBaseWebView webView, String url, String function, String params, String callback) throws JSONException {
        // A patch returning true takes over the call, and no toast or reply comes from this
        // method.
        if (PatchProxy.isSupport(ToastFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, ToastFunction.class, "1")) {
            return;
        }
        // observeUiHandle is given ToastParams as the target type and the showToast lambda, and
        // subscribeResult turns the outcome into the callback reply.
        subscribeResult(webView, url, function, callback, observeUiHandle(webView, params, ToastParams.class, toastParams -> ViewComponentCallerKt.showToast(webView, toastParams)));
    }
}
