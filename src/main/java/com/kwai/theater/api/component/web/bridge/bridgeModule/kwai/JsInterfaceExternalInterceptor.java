/*
 * Hook a host installs through setExternalInterceptor, with one exitWebView method returning a
 * boolean.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

public interface JsInterfaceExternalInterceptor {
    boolean exitWebView();
}
