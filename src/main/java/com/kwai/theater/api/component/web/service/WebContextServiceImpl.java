/*
 * Supplies the WebContextService for one web view host. The host is wrapped in a
 * WebViewBridgeContext once, at construction, and every getContext call returns that same context.
 * WebServiceRegistrar reaches this class through registerWebService.
 */
package com.kwai.theater.api.component.web.service;

import com.kwai.bridge.context.BridgeContext;
import com.kwai.theater.api.component.web.webView.WebViewHost;
import com.ksad.annotation.invoker.InvokeBy;

public class WebContextServiceImpl implements WebContextService {

    public final BridgeContext context;

    public WebContextServiceImpl(WebViewHost webView) {
        this.context = new WebViewBridgeContext(webView);
    }

    @InvokeBy(invokerClass = WebServiceRegistrar.class, methodId = "WebViewServiceRegister")
    public static void registerWebService(WebViewHost webView, ServiceRegistry registry) {
        // Each call builds a fresh instance, and the registry replaces any earlier one under the
        // WebContextService key.
        registry.putService(WebContextService.class, new WebContextServiceImpl(webView));
    }

    @Override
    public BridgeContext getContext() {
        return this.context;
    }

}
