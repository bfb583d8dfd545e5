package com.kwai.theater.framework.core.service.provider;

/**
 * Put at start by the ad SDK's init: a web view hands it each url it is about to load, so that a
 * quick-app link opens the quick app instead of a page.
 */
public interface QuickAppWebViewInterceptor {

    /** True when the url was a quick-app link and has been handled; the ids are the ad's. */
    boolean tryWebIntercept(String url, long llsid, long posId, long creativeId);
}
