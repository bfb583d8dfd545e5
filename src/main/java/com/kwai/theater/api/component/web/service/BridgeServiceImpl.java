/*
 * Creates one H5BridgeContext for each KwaiYodaWebView and stores the service under the
 * BridgeService key of a service manager. register is the entry point that WebViewServiceRegister
 * calls, and getBridgeContext returns the same context instance each time.
 */
package com.kwai.theater.api.component.web.service;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView;

public class BridgeServiceImpl implements BridgeService {
    private final BridgeContext mBridgeContext;

    /**
     * This replaces any service already stored under BridgeService.class in that manager.
     */
    @InvokeBy(invokerClass = WebViewServiceRegister.class, methodId = "WebViewServiceRegister")
    public static void register(
            KwaiYodaWebView webView, WebViewServiceManager webViewServiceManager) {
        webViewServiceManager.addWebViewService(BridgeService.class, new BridgeServiceImpl(webView));
    }

    public BridgeServiceImpl(KwaiYodaWebView webView) {
        mBridgeContext = new H5BridgeContext(webView);
    }

    @Override
    public BridgeContext getBridgeContext() {
        return mBridgeContext;
    }
}
