package com.kwai.theater.component.web;

/**
 * Layouts of the web pages, by the names their callers use.
 */
public final class WebLayouts {
    public static final int containerActivity = R.layout.web_container_activity;
    public static final int logoffFragment = R.layout.web_logoff_fragment;

    private WebLayouts() {
    }
}
