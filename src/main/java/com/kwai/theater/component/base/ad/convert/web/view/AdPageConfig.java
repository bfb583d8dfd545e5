/*
 * Collects the settings for one ad landing page. obtain() returns an empty config, and each setter
 * assigns one field and returns the same instance so calls can be chained. The fields are public,
 * and AdLandingPageView reads them directly.
 */
package com.kwai.theater.component.base.ad.convert.web.view;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.ad.convert.web.webview.AdWebView;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public class AdPageConfig {
    public KwaiAdInfo mAd;
    public AdLandPageViewListener mLandPageViewListener;
    public String mPageTitle;
    public String mPageUrl;
    /**
     * Set this before constructing AdLandingPageView, which adds it to its container and shares it
     * with the caller context.
     */
    public AdWebView mAdWebView;

    private AdPageConfig() {
    }

    public static AdPageConfig obtain() {
        return new AdPageConfig();
    }

    public AdPageConfig setAd(@NonNull KwaiAdInfo ad) {
        this.mAd = ad;
        return this;
    }

    public AdPageConfig setPageUrl(String url) {
        this.mPageUrl = url;
        return this;
    }

    public AdPageConfig setAdWebView(AdWebView adWebView) {
        this.mAdWebView = adWebView;
        return this;
    }

    public AdPageConfig setLandPageViewListener(AdLandPageViewListener listener) {
        this.mLandPageViewListener = listener;
        return this;
    }

    public AdPageConfig setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
        return this;
    }
}
