package com.kwai.theater.api.component.web.bridge.bridgeModule.webview;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;

/**
 * The bridge module of an H5 page's own web view (namespace "webview"), which H5BridgeContext
 * registers on each page's context.
 */
public interface WebViewBridgeModule extends BridgeModule {
    String NAME_SPACE = "webview";

    @NonNull
    @Override
    String getNameSpace();
}
