/*
 * Runnable that sends a bridge result back to the page and then finishes the invoke context, if
 * one was given.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.util.YodaStringUtils

class BridgeCallbackTask(val view: YodaBaseWebView, val callbackId: String,
                         val result: String, val invokeContext: InvokeContext?) : Runnable {

    override fun run() {
        // The callback id is quoted as a JS string, but result is inserted raw and so must already
        // be a valid JS expression.
        view.evaluateJavascript(YodaStringUtils.format(
                "typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)", callbackId, result));
        invokeContext?.finish()
    }

}
