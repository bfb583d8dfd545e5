/*
 * Callbacks through which the web view classes report page progress, errors, downloads and
 * deep-link URLs to their owner.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

public interface WebViewClientListener {
    void handleDeeplink(String url);

    void onDownloadStart(String url);

    void onPageFinished();

    void onPageStart();

    void onReceivedHttpError(int errorCode, String description, String failingUrl);
}
