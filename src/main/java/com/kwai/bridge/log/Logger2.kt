package com.kwai.bridge.log

/**
 * Sink for bridge-internal logs; tr may be null when there is no error to attach.
 */
interface Logger2 {

    /**
     * Prints a log message.
     *
     * @param tag The tag of the log.
     * @param msg The message you would like logged.
     * @param tr  A throwable error to log
     */
    fun log(tag: String, msg: String, tr: Throwable?)
}
