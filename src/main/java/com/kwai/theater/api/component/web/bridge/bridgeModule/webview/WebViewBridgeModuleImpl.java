package com.kwai.theater.api.component.web.bridge.bridgeModule.webview;

import androidx.annotation.NonNull;

import com.kwai.theater.api.component.web.service.H5BridgeContext;
import com.kwai.yoda.event.WebViewEventCommunication;

/** The page's web view module: its event listeners through WebViewEventCommunication. */
public class WebViewBridgeModuleImpl implements WebViewBridgeModule {

    @Override
    public void on(H5BridgeContext context, String type, String handler) {
        WebViewEventCommunication.getInstance().addEventListener(context.getWebView(), type, handler);
    }

    @Override
    public void off(H5BridgeContext context, String type, String handler) {
        WebViewEventCommunication.getInstance().removeEventListener(context.getWebView(), type, handler);
    }

    @Override
    public void emit(H5BridgeContext context, String type, String data) {
        WebViewEventCommunication.getInstance().dispatchEventListenerFromJsBridge(context.getWebView(), type, data);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
