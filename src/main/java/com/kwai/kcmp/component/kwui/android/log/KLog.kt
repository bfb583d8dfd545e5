/*
 * Passes debug, info, warning and error messages to the external log held by
 * ExternalComponentManager.INSTANCE. The overloads without a tag use KCMP. When no external log is
 * set, the safe call makes every method do nothing, so logging is safe to call before one is
 * registered.
 */
package com.kwai.kcmp.component.kwui.android.log

import com.kwai.kcmp.component.kwui.android.external.ExternalComponentManager

object KLog {
    /**
     * The one-argument overloads all use this tag, so their messages carry the same label.
     */
    private const val TAG = "KCMP"

    // Default tag log
    @JvmOverloads
    fun d(msg: String, e: Throwable? = null) = d(TAG, msg, e)
    @JvmOverloads
    fun i(msg: String, e: Throwable? = null) = i(TAG, msg, e)
    @JvmOverloads
    fun w(msg: String, e: Throwable? = null) = w(TAG, msg, e)
    @JvmOverloads
    fun e(msg: String, e: Throwable? = null) = e(TAG, msg, e)

    // The throwable is not forwarded to the external log
    @JvmOverloads
    fun d(tag: String, msg: String, e: Throwable? = null) {
        ExternalComponentManager.INSTANCE.log?.d(tag, msg)
    }

    @JvmOverloads
    fun i(tag: String, msg: String, e: Throwable? = null) {
        ExternalComponentManager.INSTANCE.log?.i(tag, msg)
    }

    @JvmOverloads
    fun w(tag: String, msg: String, e: Throwable? = null) {
        ExternalComponentManager.INSTANCE.log?.w(tag, msg)
    }

    @JvmOverloads
    fun e(tag: String, msg: String, e: Throwable? = null) {
        ExternalComponentManager.INSTANCE.log?.e(tag, msg)
    }
}
