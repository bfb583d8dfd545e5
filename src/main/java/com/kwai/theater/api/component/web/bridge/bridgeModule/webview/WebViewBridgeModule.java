package com.kwai.theater.api.component.web.bridge.bridgeModule.webview;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;
import com.kwai.theater.api.component.web.service.H5BridgeContext;

/**
 * The bridge module of an H5 page's own web view (namespace "webview"), which H5BridgeContext
 * registers on each page's context. It takes the page's event listeners, the "Kwai" names
 * on/off/emit (their parameters are the first commit's JsEventParameter and JsEmitParameter).
 */
public interface WebViewBridgeModule extends BridgeModule {
    String NAME_SPACE = "webview";

    /** The page's JS function handler gets the data of each event of the type. */
    @Bridge(value = "on", notifySuccess = true)
    void on(H5BridgeContext context, @Param("type") String type, @Param("handler") String handler);

    /** The page's handler (with none, all of the page's) no longer gets events of the type. */
    @Bridge(value = "off", notifySuccess = true)
    void off(H5BridgeContext context, @Param("type") String type, @Param("handler") String handler);

    /** The page's event: to the other pages that listen to its type. */
    @Bridge(value = "emit", notifySuccess = true)
    void emit(H5BridgeContext context, @Param("type") String type, @Param("data") String data);

    @NonNull
    @Override
    String getNameSpace();
}
