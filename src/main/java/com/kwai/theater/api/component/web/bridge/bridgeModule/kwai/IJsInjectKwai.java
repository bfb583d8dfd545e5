/*
 * Contract for the object that ties a web page's bridge to its hosting activity and web view. It
 * also holds the native event channel and an optional exit interceptor that is set after creation.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.velbeno.gateway.pay.webview.JsNativeEventCommunication;
import com.kwai.yoda.bridge.YodaBaseWebView;

public interface IJsInjectKwai {
    JsInterfaceExternalInterceptor getExternalInterceptor();

    JsNativeEventCommunication getJsNativeEventCommunication();

    void init(@NonNull FragmentActivity fragmentActivity, @NonNull YodaBaseWebView yodaBaseWebView, JsNativeEventCommunication jsNativeEventCommunication);

    void setExternalInterceptor(JsInterfaceExternalInterceptor jsInterfaceExternalInterceptor);
}
