package com.kwad.sdk.core.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The plain WebView that a native page (the game feed's page) creates for itself; the page sets
 * its settings and clients.
 */
public class KSApiWebView extends WebView {

    public KSApiWebView(Context context) {
        super(context);
    }
}
