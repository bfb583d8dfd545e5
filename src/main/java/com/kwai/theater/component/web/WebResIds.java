package com.kwai.theater.component.web;

/**
 * View ids of the web pages, by the names their callers use.
 */
public final class WebResIds {
    public static final int fragmentContainer = R.id.ksad_fragment_container;
    public static final int logoffWebView = R.id.web_logoff_web_view;

    private WebResIds() {
    }
}
