/*
 * Runnable that calls a named global JS function with a payload and then finishes the invoke
 * context, if one was given.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.util.YodaStringUtils

/**
 * BridgeHandler 还可以主动调用 JS 方法
 */
class BridgeFunctionTask(val view: YodaBaseWebView, val functionName: String,
                         val payload: String, val invokeContext: InvokeContext?) : Runnable {

    override fun run() {
        // The typeof guard turns a missing function into a no-op instead of a script error. The
        // payload is inserted unquoted as a JS expression.
        view.evaluateJavascript(YodaStringUtils.format("typeof %s === 'function' && %s(%s)", functionName, functionName, payload));
        invokeContext?.finish()
    }

}
