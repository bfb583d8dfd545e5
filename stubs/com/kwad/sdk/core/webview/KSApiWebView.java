package com.kwad.sdk.core.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's API WebView (no registry serves the ad SDK): the plain WebView that a
 * native page (the game feed's page) creates for itself; the page sets its settings and clients.
 */
public class KSApiWebView extends WebView {

    public KSApiWebView(Context context) {
        super(context);
    }
}
