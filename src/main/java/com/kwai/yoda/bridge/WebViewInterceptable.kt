/*
 * Lets an implementer accept a WebViewInterceptor; the default does nothing.
 */
package com.kwai.yoda.bridge

interface WebViewInterceptable {

  fun registerLoadIntercept(interceptable: WebViewInterceptor) {}
}
