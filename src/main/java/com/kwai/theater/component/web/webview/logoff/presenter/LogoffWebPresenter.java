/*
 * Shows the account logoff web page in a WebView and exposes a LogoffJsBridge to page scripts
 * under the name LogoffAccount. On each bind, setupWebView installs a WebViewClient that copies
 * every starting URL into currentUrl, and creates the bridge with a supplier that reads that
 * field. Then initWebSettings applies the shared settings, caching is turned off and cookies are
 * accepted. Last, the URL from AppConfig is loaded. The bridge is added before loadUrl because
 * WebView only exposes injected interfaces to pages loaded after the call, and the page is loaded
 * on both the normal path and the exception path.
 */
package com.kwai.theater.component.web.webview.logoff.presenter;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.web.WebResIds;
import com.kwai.theater.component.web.webview.logoff.LogoffJsBridge;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * WebView注销页面的Presenter
 */
public class LogoffWebPresenter extends Presenter {
    /**
     * Looked up on every bind, so this is null until onBind first runs.
     */
    public WebView webView;
    public LogoffJsBridge logoffBridge;
    /**
     * Written by onPageStarted and read by the bridge through getCurrentUrl; it stays null until
     * the first page starts loading.
     */
    public String currentUrl; // 保存当前URL

    @Override
    public void onBind() {
        super.onBind();

        webView = (WebView) findViewById(WebResIds.logoffWebView);

        // 配置WebView
        setupWebView();

        // 设置WebSettings
        WebSettings webSettings = initWebSettings(webView);
        // initWebSettings returns null only when no WebView was found.
        if (webSettings != null) {
            // Always fetches the page from the network and ignores cached copies.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Lets media on the page start playing without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 设置Cookie
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are set for each WebView, so the instance must be passed.
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            // 加载注销页面URL
            String logoffUrl = AppConfig.getLogoffUrl();
            webView.loadUrl(logoffUrl);

        } catch (Exception e) {
            // 即使Cookie设置失败，也要加载页面
            String logoffUrl = AppConfig.getLogoffUrl();
            // Same load as the try path, so a CookieManager failure still opens the page.
            webView.loadUrl(logoffUrl);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Only clears the field; the interface already added to the WebView stays registered.
     */
    public final void releaseLogoffBridge() {
        if (logoffBridge != null) {
            logoffBridge = null;
        }
    }

    public final void setupWebView() {
        // 释放旧的logoffBridge实例
        releaseLogoffBridge();

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // Replaces any client set earlier, so each bind leaves exactly one URL-recording
            // client.
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 保存当前URL，供LogoffJsBridge使用
                currentUrl = url;
            }
        });

        // 初始化LogoffJsBridge（传入Activity和URL提供者）
        logoffBridge = new LogoffJsBridge(getActivity(), () -> getCurrentUrl());

        // 添加JavascriptInterface
        webView.addJavascriptInterface(logoffBridge, "LogoffAccount");
    }

    /**
     * 获取当前URL（供LogoffJsBridge使用）
     */
    private String getCurrentUrl() {
        // Returns null if no page has started loading yet.
        return currentUrl;
    }

    /**
     * 初始化WebView设置
     */
    public static WebSettings initWebSettings(WebView webView) {
        // The null guard lets callers skip page-specific settings when the lookup failed.
        if (webView == null) {
            return null;
        }

        final WebSettings settings = webView.getSettings();
        // Scripts can only call the LogoffAccount interface with JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // All three file-access switches are off, so pages cannot read local files.
        settings.setAllowFileAccess(false);

        // 混合内容使用兼容模式（HTTPS页面仅加载被动HTTP资源）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 禁用不必要的JavaScript接口
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // 禁止保存视图状态
        webView.setSaveEnabled(false);
        // Returned so onBind can add cache and media options for this page.
        return settings;
    }
}
