/*
 * Collects, through chained setters, an AdWebViewListener and a KsAdWebView.c_2 listener,
 * returning the same builder each time; the second listener is read back with getWebViewListener.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

import android.content.Context;

import com.kwad.sdk.core.webview.KsAdWebView;

public class AdWebViewBuilder {
    /**
     * Starts true and has no setter here, so callers change it by writing the field directly.
     */
    public boolean downloadEnabled = true;
    public AdWebViewListener listener;
    public KsAdWebView.c_2 webViewListener;

    public static AdWebViewBuilder create() {
        return new AdWebViewBuilder();
    }

    public KsAdWebView.c_2 getWebViewListener() {
        return this.webViewListener;
    }

    /**
     * The context is not stored; the builder is returned unchanged.
     */
    public AdWebViewBuilder setContext(Context context) {
        return this;
    }

    public AdWebViewBuilder setListener(AdWebViewListener adWebViewListener) {
        this.listener = adWebViewListener;
        return this;
    }

    public AdWebViewBuilder setWebViewListener(KsAdWebView.c_2 webViewListener) {
        this.webViewListener = webViewListener;
        return this;
    }
}
