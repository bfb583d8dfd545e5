package com.kwai.yoda.cookie

import com.kwai.yoda.kernel.cookie.YodaCookie

/**
 * The cookie keys that a page needs to know the app, the device and the user, and whether the app
 * itself has a value to give for each.
 */
object CookieParamsHelper {

    @JvmField
    val IMPORTANT_KEYS: List<String> = listOf("kpn", "kpf", "did", "userId", "c", "ver", "appver")

    /** The app's own cookie params hold no value for this key. */
    @JvmStatic
    fun nativeMiss(key: String): Boolean {
        val processor = YodaCookie.cookieParamProcessor
        val value = processor.commonCookie[key] ?: processor.httpOnlyCookie[key]
        return value.isNullOrEmpty()
    }
}
