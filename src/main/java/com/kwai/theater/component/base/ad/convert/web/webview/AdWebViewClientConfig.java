/*
 * Holds the per-page settings shared by AdWebViewClient and AdWebDownloadListener: the callback
 * listener, whether downloads go to that listener, and the ad ids passed to QuickAppInterceptor.
 * Instances come only from obtain and are filled through setters that return the same object. This
 * lets calls be chained before the config is handed to both classes.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

import android.content.Context;

import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class AdWebViewClientConfig {
    private KsAdWebView.DeepLinkListener mDeepLinkListener;
    public Context mContext;
    /**
     * True by default, which sends downloads to mClientListener; false makes AdWebDownloadListener
     * open them with a VIEW intent instead.
     */
    public boolean mInsideDownloadEnable;
    /**
     * May be null; AdWebViewClient checks for null before each call it makes.
     */
    public WebViewClientListener mClientListener;
    public long mLlsid;
    public long mPosId;
    public long mCreativeId;

    /**
     * The ids default to -1 until their setters run.
     */
    private AdWebViewClientConfig() {
        if (PatchProxy.applyVoid(this, AdWebViewClientConfig.class, "1")) {
            return;
        }
        this.mInsideDownloadEnable = true;
        this.mLlsid = -1L;
        this.mPosId = -1L;
        this.mCreativeId = -1L;
    }

    /**
     * Returns a new instance on each call unless a patch supplies one; instances are not pooled or
     * reused.
     */
    public static AdWebViewClientConfig obtain() {
        Object apply = PatchProxy.apply(null, AdWebViewClientConfig.class, "2");
        if (apply != PatchProxyResult.class) {
            return (AdWebViewClientConfig) apply;
        }
        return new AdWebViewClientConfig();
    }

    public KsAdWebView.DeepLinkListener getDeepLinkListener() {
        return this.mDeepLinkListener;
    }

    public AdWebViewClientConfig setClientListener(WebViewClientListener webViewClientListener) {
        this.mClientListener = webViewClientListener;
        return this;
    }

    public AdWebViewClientConfig setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public AdWebViewClientConfig setCreativeId(long creativeId) {
        this.mCreativeId = creativeId;
        return this;
    }

    public AdWebViewClientConfig setDeepLinkListener(
            KsAdWebView.DeepLinkListener deepLinkListener) {
        this.mDeepLinkListener = deepLinkListener;
        return this;
    }

    public AdWebViewClientConfig setInsideDownloadEnable(
            boolean insideDownloadEnable) {
        this.mInsideDownloadEnable = insideDownloadEnable;
        return this;
    }

    public AdWebViewClientConfig setLlsid(long llsid) {
        this.mLlsid = llsid;
        return this;
    }

    public AdWebViewClientConfig setPosId(long posId) {
        this.mPosId = posId;
        return this;
    }
}
