/*
 * Lets response parsing postpone the cost log and supply a result code.
 */
package com.kwai.middleware.leia.logger

interface LeiaResponseParseListener {
    fun delayLogToResponseParsed()
    fun responseParseEnded(resultCode: Int)
}
