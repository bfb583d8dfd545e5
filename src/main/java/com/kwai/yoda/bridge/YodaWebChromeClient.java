package com.kwai.yoda.bridge;

import android.webkit.WebChromeClient;

/**
 * The chrome client of a Yoda web view: it knows the view it serves, so that subclasses (the
 * host's dialogs, the face-verify file chooser) can reach the view's page and managers.
 */
public class YodaWebChromeClient extends WebChromeClient {

  private final YodaBaseWebView mYodaBaseWebView;

  public YodaWebChromeClient(YodaBaseWebView webView) {
    mYodaBaseWebView = webView;
  }
}
