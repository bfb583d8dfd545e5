/*
 * Declares the single entry point of a bridge: invoke with a context, a string parameter and an
 * optional callback typed by T.
 */
package com.kwai.bridge

import com.kwai.bridge.context.BridgeContext
import java.lang.reflect.InvocationTargetException

interface Bridge<T> {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invoke(bridgeContext: BridgeContext, param: String, callback: Callback<T>?)
}
