package com.kwai.theater.api.component.web.bridge.bridgeModule.webview;

import androidx.annotation.NonNull;

/** The page's web view module (nothing in the tree calls a "webview" bridge of it yet). */
public class WebViewBridgeModuleImpl implements WebViewBridgeModule {

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
