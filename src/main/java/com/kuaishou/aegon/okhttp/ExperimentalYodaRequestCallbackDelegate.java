package com.kuaishou.aegon.okhttp;

import aegon.chrome.net.UrlRequest;
import aegon.chrome.net.UrlResponseInfo;

public interface ExperimentalYodaRequestCallbackDelegate {
    /**
     * Invoked when Aegon receives a request 3xx response and is following another HTTP request.
     *
     * @param request        The request that was redirected.
     * @param info           Response information for the request that was redirected.
     * @param newLocationUrl Location where request is redirected.
     */
    boolean onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl);
}
