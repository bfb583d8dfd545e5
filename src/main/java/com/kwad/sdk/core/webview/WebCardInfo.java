package com.kwad.sdk.core.webview;

import android.view.View;

import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/**
 * What a web or TK card shows: the ad result bound to it. The card's loader hands it to the page
 * with the card's handler registry. The card's handlers of the older generation name it
 * JsBridgeHelper ({@code ConvertJsHandler} reads the convert switches and the card's view).
 */
public class WebCardInfo {
    private AdResultData mAdResultData;
    /** The card's view, whose context a native convert opens the ad in. */
    public View webView;
    /** A "convert" call converts the ad natively before telling the page; else it only tells the page. */
    public boolean clickConvertEnabled;
    /** A native convert runs even where the card does not ask for it. */
    public boolean forceConvert;

    public AdResultData getAdResultData() {
        return mAdResultData;
    }

    public void setAdResultData(AdResultData adResultData) {
        mAdResultData = adResultData;
    }

    public boolean isAdResultDataEmpty() {
        return mAdResultData == null || mAdResultData.isAdResultDataEmpty();
    }

    /** The ad's first template, or null. */
    public AdTemplate getAdTemplate() {
        return mAdResultData != null ? mAdResultData.getFirstAdTemplate() : null;
    }
}
