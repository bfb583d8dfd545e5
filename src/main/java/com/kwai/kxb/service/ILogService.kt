/*
 * Logging contract with warn, error, debug and info levels. Each level pairs an abstract method
 * taking a tag with a default overload that forwards under the shared TAG.
 */
package com.kwai.kxb.service

interface ILogService {
    fun w(msg: String, e: Throwable? = null) {
        w(TAG, msg, e)
    }

    /**
     * A call passing only a message string resolves to the overload above, because this one needs
     * msg as well.
     */
    fun w(tag: String = TAG, msg: String, e: Throwable? = null)

    fun e(msg: String, e: Throwable? = null) {
        e(TAG, msg, e)
    }

    fun e(tag: String = TAG, msg: String, e: Throwable? = null)

    fun d(msg: String, e: Throwable? = null) {
        d(TAG, msg, e)
    }

    fun d(tag: String = TAG, msg: String, e: Throwable? = null)

    fun i(msg: String, e: Throwable? = null) {
        i(TAG, msg, e)
    }

    fun i(tag: String = TAG, msg: String, e: Throwable? = null)

    companion object {
        const val TAG = "kxb"
    }
}
