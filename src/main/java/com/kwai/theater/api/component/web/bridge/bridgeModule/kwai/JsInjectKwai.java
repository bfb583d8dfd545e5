/*
 * Holds the state one web page's bridge needs: the hosting activity, the web view, the native
 * event channel and an optional exit interceptor. init must run before the public activity and web
 * view fields are read, since they are null until then. For a KwaiYodaWebView, init also registers
 * that view's services. createCompatRegister builds the compat register once and hands the same
 * one back on later calls.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gateway.pay.webview.JsNativeEventCommunication;
import com.kwai.theater.api.component.web.service.WebViewServiceRegister;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;

public final class JsInjectKwai implements JsInject<JsInjectKwai>, IJsInjectKwai {
    private static final String TAG = "JsInjectKwai";
    /**
     * Stays null until setExternalInterceptor is called; getExternalInterceptor returns it as is.
     */
    private JsInterfaceExternalInterceptor mCustomExternalCallback;
    @Nullable
    private JsNativeEventCommunication mJsNativeEventCommunication;
    /**
     * Created on the first createCompatRegister call and reused afterwards.
     */
    private JsInjectKwaiRegister mRegister;
    public YodaBaseWebView mWebView;
    public FragmentActivity mWebViewActivity;

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public JsInjectKwai() {
    }

    @Override // com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.IJsInjectKwai
    public JsInterfaceExternalInterceptor getExternalInterceptor() {
        return this.mCustomExternalCallback;
    }

    @Override // com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.IJsInjectKwai
    @Nullable
    public JsNativeEventCommunication getJsNativeEventCommunication() {
        return this.mJsNativeEventCommunication;
    }

    @Override // com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.IJsInjectKwai
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public void init(@NonNull FragmentActivity fragmentActivity, @NonNull YodaBaseWebView yodaBaseWebView, JsNativeEventCommunication jsNativeEventCommunication) {
        // If the patch hook handles the call, none of the fields below are assigned, and the
        // instance stays uninitialised.
        if (PatchProxy.applyVoidThreeRefs(fragmentActivity, yodaBaseWebView, jsNativeEventCommunication, this, JsInjectKwai.class, "1")) {
            return;
        }
        this.mWebViewActivity = fragmentActivity;
        this.mWebView = yodaBaseWebView;
        this.mJsNativeEventCommunication = jsNativeEventCommunication;
        if (yodaBaseWebView instanceof KwaiYodaWebView) {
            // Other web view types get no service registration.
            WebViewServiceRegister.registerService((KwaiYodaWebView) yodaBaseWebView, (KwaiYodaWebView) yodaBaseWebView);
        }
    }

    @Override // com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.IJsInjectKwai
    public void setExternalInterceptor(JsInterfaceExternalInterceptor jsInterfaceExternalInterceptor) {
        this.mCustomExternalCallback = jsInterfaceExternalInterceptor;
    }

    @Override // com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.JsInject
    public YodaCompatRegister<JsInjectKwai> createCompatRegister(JsInjectKwai jsInjectKwai, String space) {
        Object proxyResult = PatchProxy.applyTwoRefs(jsInjectKwai, space, this, JsInjectKwai.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (YodaCompatRegister) proxyResult;
        }
        // Arguments of later calls are ignored: once built, the first register is returned even
        // for a different object or space.
        if (this.mRegister == null) {
            this.mRegister = new JsInjectKwaiRegister(jsInjectKwai, space);
        }
        return this.mRegister;
    }
}
