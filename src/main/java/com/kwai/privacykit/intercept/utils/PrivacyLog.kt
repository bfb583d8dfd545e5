package com.kwai.privacykit.intercept.utils

import com.kwai.privacykit.intercept.PrivacyInterceptManager

/**
 * The library's log: every line goes to the logger handed to [PrivacyInterceptManager.init].
 */
object PrivacyLog {
    fun v(tag: String, msg: String) {
        PrivacyInterceptManager.getLogger().v(tag, msg)
    }

    fun d(tag: String, msg: String) {
        PrivacyInterceptManager.getLogger().d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        PrivacyInterceptManager.getLogger().i(tag, msg)
    }

    @JvmOverloads
    fun e(tag: String, msg: String, thr: Throwable? = null) {
        PrivacyInterceptManager.getLogger().e(tag, msg, thr)
    }
}
