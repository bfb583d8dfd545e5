package com.kwai.theater.api.component.web.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * YodaWebServiceManager 中托管的所有 YodaWebService 必须实现
 * register(KwaiYodaWebView webView, WebViewServiceManager webViewServiceManager) 方法
 * 该方法与调用时带入的 webview 实例唯一绑定
 * 唯一方法生成由 apt 完成
 */
public interface WebViewServiceManager {

    /**
     * Must equal the methodId used on register methods and on WebViewServiceRegister, or the
     * invoker cannot link them.
     */
    String REGISTER_METHOD_ID = "WebViewServiceRegister";

    /**
     * 给外部使用
     * 存/取某个 WebViewService
     * 存/取不会校验新旧
     */
    <T extends WebViewService> void addWebViewService(
            @NonNull Class<T> clazz,
            @NonNull T service);

    /**
     * Returns null when no service is registered under the class.
     */
    @Nullable
    <T extends WebViewService> T getWebViewService(@NonNull Class<T> clazz);
}
