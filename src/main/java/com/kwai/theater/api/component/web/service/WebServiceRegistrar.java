/*
 * Fills a registry with the web services for one host, so far just the context service.
 */
package com.kwai.theater.api.component.web.service;

import com.kwai.theater.api.component.web.webView.WebViewHost;
import com.ksad.annotation.invoker.ForInvoker;

/**
 * WebService registrar.
 *
 */
public class WebServiceRegistrar {

    /**
     * Calling this again for the same registry swaps in a new context service, because the
     * registry keeps one service per class.
     */
    @ForInvoker(methodId = "WebViewServiceRegister")
    public static void registerServices(WebViewHost webView, ServiceRegistry serviceRegistry) {
        WebContextServiceImpl.registerWebService(webView, serviceRegistry);
    }
}
