/*
 * Callback that reports a loaded module's API class and instance, or a failure.
 */
package com.kwai.bridge

internal interface LoadCallback<T> {
    fun onLoadSuccess(apiClass: Class<out BridgeModule?>?, t: T?)
    fun onLoadError()
}
