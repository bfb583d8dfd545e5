package com.kwai.theater.component.base.ad.convert.web;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

/**
 * What an ad's landing page shows: the ad, its page url and the title bar's text. Built as
 * {@code AdWebViewData.obtain().setAd(..).setPageUrl(..).setPageTitle(..)}.
 */
public class AdWebViewData {
    public KwaiAdInfo mAd;
    public String mPageUrl;
    public String mPageTitle;

    private AdWebViewData() {
    }

    public static AdWebViewData obtain() {
        return new AdWebViewData();
    }

    public AdWebViewData setAd(@NonNull KwaiAdInfo ad) {
        this.mAd = ad;
        return this;
    }

    public AdWebViewData setPageUrl(String pageUrl) {
        this.mPageUrl = pageUrl;
        return this;
    }

    public AdWebViewData setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
        return this;
    }
}
