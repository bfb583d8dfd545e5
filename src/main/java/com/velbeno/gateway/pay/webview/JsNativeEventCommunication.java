package com.velbeno.gateway.pay.webview;

import com.kwai.theater.api.component.web.bridge.base.JsEmitParameter;

/**
 * A native listener of the events that the cashier page emits (registered with JsEventManager).
 */
public interface JsNativeEventCommunication {
    void onEvent(JsEmitParameter parameter);
}
