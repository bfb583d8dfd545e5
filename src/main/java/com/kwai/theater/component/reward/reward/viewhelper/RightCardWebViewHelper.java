/*
 * Shows the card on the right by reusing the bottom card's web-view behaviour unchanged.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.view.View;

import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.jshandler.listener.b_2;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;

/**
 * Adds no fields or overrides, and passes all four arguments straight to BottomCardWebViewHelper.
 */
public class RightCardWebViewHelper extends BottomCardWebViewHelper {

    public RightCardWebViewHelper(
            KsAdWebView ksAdWebView,
            View cardContainer,
            ApkDownloadHelper apkDownloadHelper,
            b_2 adTemplateDynamicExtListener) {
        super(ksAdWebView, cardContainer, apkDownloadHelper, adTemplateDynamicExtListener);
    }
}
