/*
 * Declares a way to look up the cookie string for a URL that may be null.
 */
package com.kuaishou.krn.configs

interface CookieProvider {
    fun getCookie(
        url: String?
    ): String?
}
