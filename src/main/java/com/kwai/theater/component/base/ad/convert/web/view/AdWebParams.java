/*
 * Carries the ad, its WebView, URL, title and action callback into AdWebContainerView. create and
 * the chained setters build it fluently, with each setter returning the same instance.
 */
package com.kwai.theater.component.base.ad.convert.web.view;

import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

/**
 * WebView广告参数
 */
public class AdWebParams {
    public KwaiAdInfo adInfo;
    public AdWebView webView;
    /**
     * The page presenter loads this URL when it binds.
     */
    public String url;
    /**
     * A null or empty title makes the toolbar show a default text.
     */
    public String title;
    public AdActionListener callback;

    public static AdWebParams create() {
        return new AdWebParams();
    }

    public AdWebParams setAdInfo(KwaiAdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public AdWebParams setWebView(AdWebView webView) {
        this.webView = webView;
        return this;
    }

    public AdWebParams setCallback(AdActionListener callback) {
        this.callback = callback;
        return this;
    }

    public AdWebParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdWebParams setUrl(String url) {
        this.url = url;
        return this;
    }
}
