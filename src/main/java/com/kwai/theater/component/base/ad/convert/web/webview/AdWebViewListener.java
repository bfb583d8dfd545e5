/*
 * Callbacks reporting page start, finish and load errors, plus download and scheme URLs.
 */
package com.kwai.theater.component.base.ad.convert.web.webview;

public interface AdWebViewListener {
    void onDownloadRequest(String url);

    void onOpenScheme(String url);

    void onPageFinished();

    void onPageStarted();

    void onReceivedError(int errorCode, String description, String failingUrl);
}
