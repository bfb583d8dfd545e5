/*
 * Logs info messages prefixed by platform type, or "all" when null.
 */
package com.kwai.kxb.preload.internal

import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog

object PreloadLogger {

    fun i(type: PlatformType?, msg: String, e: Throwable? = null) {
        kxbLog.i("[${type ?: "all"}] $msg", e)
    }
}
