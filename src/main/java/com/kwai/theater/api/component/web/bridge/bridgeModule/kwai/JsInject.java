/*
 * Creates the compat register that places an injected bridge object under a JS namespace.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.kwai;

public interface JsInject<T> {
    YodaCompatRegister<T> createCompatRegister(T injectKwai, String space);
}
