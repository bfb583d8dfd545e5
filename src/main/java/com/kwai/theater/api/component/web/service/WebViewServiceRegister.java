/*
 * Installs the web view services into a manager. registerService registers the bridge service by
 * calling BridgeServiceImpl.register, whose @InvokeBy methodId matches the @ForInvoker methodId
 * here.
 */
package com.kwai.theater.api.component.web.service;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;

public class WebViewServiceRegister {

    public static final String REGISTER_METHOD_ID = "WebViewServiceRegister";

    @ForInvoker(methodId = WebViewServiceManager.REGISTER_METHOD_ID)
    public static void registerService(KwaiYodaWebView webView,
                                       WebViewServiceManager webViewServiceManager) {
        BridgeServiceImpl.register(webView, webViewServiceManager);
    }
}
