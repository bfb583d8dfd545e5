/*
 * Adds a button to the web view's title bar from params parsed as ButtonParams, then reports the
 * result to the page through callback.
 */
package com.kwai.yoda.function.ui;

import android.annotation.SuppressLint;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.ButtonParams;

import org.json.JSONException;

public class SetTitleButtonFunction extends YodaBridgeFunction {
    /**
     * Lint's CheckResult warning about an ignored return value is suppressed for this handler.
     */
    @SuppressLint("CheckResult")
    @Override
    public void handler(YodaBaseWebView webView, String url, String function, String params, String callback) throws JSONException {
        // A patch that returns true handles the call itself and the button is not added here.
        if (PatchProxy.isSupport(SetTitleButtonFunction.class) && PatchProxy.applyVoid(new Object[]{webView, url, function, params, callback}, this, SetTitleButtonFunction.class, "1")) {
            return;
        }
        // observeUiHandle parses params as ButtonParams and runs addTitleButton with them, and
        // subscribeResult sends that outcome back to the page.
        subscribeResult(webView, url, function, callback, observeUiHandle(webView, params, ButtonParams.class, buttonParams -> TitleBarCallerKt.addTitleButton(webView, buttonParams)));
    }
}
