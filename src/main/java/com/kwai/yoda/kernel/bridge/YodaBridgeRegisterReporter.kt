/*
 * Callback, run on the logger's timer thread, when queued bridge names are waiting.
 */
package com.kwai.yoda.kernel.bridge

interface YodaBridgeRegisterReporter {
    fun onMessagePrepared()
}
