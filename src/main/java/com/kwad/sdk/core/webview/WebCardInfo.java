package com.kwad.sdk.core.webview;

import com.kwai.theater.framework.core.response.model.AdResultData;

/**
 * What a web or TK card shows: the ad result bound to it. The card's loader hands it to the page
 * with the card's handler registry.
 */
public class WebCardInfo {
    private AdResultData mAdResultData;

    public AdResultData getAdResultData() {
        return mAdResultData;
    }

    public void setAdResultData(AdResultData adResultData) {
        mAdResultData = adResultData;
    }
}
