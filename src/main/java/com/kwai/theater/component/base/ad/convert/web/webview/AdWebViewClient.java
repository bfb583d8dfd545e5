/*
 * Routes navigation and page lifecycle events of an AdWebView to the WebViewClientListener in a
 * shared AdWebViewClientConfig. shouldOverrideUrlLoading sends each URL through handleH5Link. That
 * method leaves web URLs to the WebView, opens phone and SMS links and lets QuickAppInterceptor
 * claim quick-app links. Other schemes go to the listener as deep links only after a recent tap or
 * when the remote adWebDPType setting allows it. Page start, finish and error callbacks are
 * forwarded whenever a listener is set, and request interception is left to the base class.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.quickapp.QuickAppInterceptor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class AdWebViewClient extends WebViewClient {
    public static final String TAG = "AdWebViewClient";

    private AdWebView mAdWebView;
    private long mEnterTime;
    private AdWebViewClientConfig mClientConfig;

    public AdWebViewClient(AdWebView adWebView, AdWebViewClientConfig adWebViewClientConfig) {
        if (PatchProxy.applyVoidTwoRefs(adWebView, adWebViewClientConfig, this, AdWebViewClient.class, "1")) {
            return;
        }
        this.mAdWebView = adWebView;
        this.mClientConfig = adWebViewClientConfig;
    }

    /**
     * Returns true when the URL is consumed and must not be loaded, false to let the WebView
     * continue. Checks run in order and the first match wins. A recent tap or adWebDPType 1 sends
     * the URL to handleDeeplink; otherwise intent and quick-app schemes are consumed with no
     * action, and adWebDPType 2 consumes every remaining scheme. Any exception, including one from
     * a null URL, is reported and yields false.
     */
    private boolean handleH5Link(WebView webView, String url) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, url, this, AdWebViewClient.class, "9");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        try {
            // Any URL starting with http, https included, stays in the WebView and skips every
            // later check, including the deep-link gate.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }
            // Phone and SMS links open in the system handler without the tap check; if
            // startActivity throws, the catch reports it and the WebView handles the URL as usual.
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                webView.getContext().startActivity(intent);
                return true;
            }
            AdWebViewClientConfig adWebViewClientConfig = this.mClientConfig;
            // Passes the constant 3 together with the config's llsid, position id and creative id,
            // each of which is -1 when never set.
            if (QuickAppInterceptor.tryIntercept(url, 3, adWebViewClientConfig.mLlsid, adWebViewClientConfig.mPosId, adWebViewClientConfig.mCreativeId)) {
                Logger.i(TAG, "AdWebViewClient 拦截快应用 url=" + url);
                return true;
            } else if (this.mAdWebView.checkEnableDownloadOrDp() || SdkConfigManager.getIntConfig(ConfigList.adWebDPType) == 1) {
                WebViewClientListener webViewClientListener = this.mClientConfig.mClientListener;
                if (webViewClientListener != null) {
                    webViewClientListener.handleDeeplink(url);
                }
                return true;
            } else if (isH5Dp(url)) {
                return true;
            } else {
                // adWebDPType 2 blocks every other non-web scheme; any other value returns false
                // and lets the WebView try the URL.
                if (SdkConfigManager.getIntConfig(ConfigList.adWebDPType) == 2) {
                    return true;
                }
                return false;
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
            return false;
        }
    }

    private static boolean isH5Dp(String url) {
        Object applyOneRefs = PatchProxy.applyOneRefs(url, null, AdWebViewClient.class, "10");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("hwfastapp://") || url.startsWith("hap://app") || url.startsWith("intent://hapjs.org/")) {
            return true;
        }
        return url.startsWith("intent://");
    }

    public AdWebViewClientConfig getClientConfig() {
        return this.mClientConfig;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        if (PatchProxy.applyVoidTwoRefs(webView, url, this, AdWebViewClient.class, "7")) {
            return;
        }
        super.onPageFinished(webView, url);
        WebViewClientListener webViewClientListener = this.mClientConfig.mClientListener;
        if (webViewClientListener != null) {
            webViewClientListener.onPageFinished();
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (PatchProxy.applyVoidThreeRefs(webView, url, bitmap, this, AdWebViewClient.class, "6")) {
            return;
        }
        super.onPageStarted(webView, url, bitmap);
        WebViewClientListener webViewClientListener = this.mClientConfig.mClientListener;
        if (webViewClientListener != null) {
            webViewClientListener.onPageStart();
        }
    }

    /**
     * Forwards every error from this older callback form to onReceivedHttpError unchanged,
     * whatever its code.
     */
    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(AdWebViewClient.class) && PatchProxy.applyVoidFourRefs(webView, Integer.valueOf(errorCode), description, failingUrl, this, AdWebViewClient.class, "5")) {
            return;
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Logger.d(TAG, "onReceivedError " + errorCode);
        WebViewClientListener webViewClientListener = this.mClientConfig.mClientListener;
        if (webViewClientListener != null) {
            webViewClientListener.onReceivedHttpError(errorCode, description, failingUrl);
        }
    }

    /**
     * Treats the render-process exit as handled when the platform reports a crash on API 26 or
     * later; otherwise the base class decides. Returning true keeps the app process running, but
     * this WebView instance can no longer be used.
     */
    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, renderProcessGoneDetail, this, AdWebViewClient.class, "4");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        if ((Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) || super.onRenderProcessGone(webView, renderProcessGoneDetail)) {
            return true;
        }
        return false;
    }

    public void setEnterTime(long enterTime) {
        this.mEnterTime = enterTime;
    }

    /**
     * Intercepts nothing unless patched; the base class result lets the WebView load the resource
     * itself.
     */
    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, url, this, AdWebViewClient.class, "2");
        return applyTwoRefs != PatchProxyResult.class ? (WebResourceResponse) applyTwoRefs : super.shouldInterceptRequest(webView, url);
    }

    /**
     * A consumed URL returns true; every other URL falls through to the base implementation, which
     * lets the WebView load it.
     */
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, url, this, AdWebViewClient.class, "8");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        boolean handleH5Link = handleH5Link(webView, url);
        Logger.w(TAG, "shouldOverrideUrlLoading handleH5Link: " + handleH5Link + ", url: " + url);
        if (handleH5Link) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Same pass-through for the request-object form used on API 21 and later.
     */
    @Override // android.webkit.WebViewClient
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(
            WebView webView, WebResourceRequest webResourceRequest) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(webView, webResourceRequest, this, AdWebViewClient.class, "3");
        return applyTwoRefs != PatchProxyResult.class ? (WebResourceResponse) applyTwoRefs : super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
