/*
 * Supplies the current page URL that the bridge checks on every call.
 */
package com.kwai.theater.component.web.webview.logoff;

public interface UrlProvider {
    String getUrl();
}
