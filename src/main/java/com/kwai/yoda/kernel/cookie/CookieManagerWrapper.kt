package com.kwai.yoda.kernel.cookie

import android.webkit.CookieManager
import android.webkit.WebView
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * YodaCookie's access to the web views' cookie store (android.webkit.CookieManager): writes a
 * host's cookies, reads a URL's cookies as one string, as single pairs or as key/value pairs, and
 * clears them all.
 */
class CookieManagerWrapper {
    private val cookieManager: CookieManager = CookieManager.getInstance()

    fun setAcceptThirdPartyCookies(webView: WebView, accept: Boolean) {
        cookieManager.setAcceptThirdPartyCookies(webView, accept)
    }

    fun getAllCookieStr(url: String): String {
        return cookieManager.getCookie(url) ?: ""
    }

    fun getCookieStr(url: String): List<String> {
        return getAllCookieStr(url).split(";").map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun getCookiePair(url: String): List<Pair<String, String>> {
        return getCookieStr(url).map {
            val index = it.indexOf('=')
            if (index < 0) Pair(it, "") else Pair(it.substring(0, index), it.substring(index + 1))
        }
    }

    /**
     * Writes each cookie for the root domain, so every subdomain's pages get it; hosts that take
     * cookies over HTTPS only get Secure cookies.
     */
    fun setHostCookies(host: String, cookieParams: List<CookieModel>) {
        val secure = YodaCookie.isHttpsOnlyHost(host)
        val url = (if (secure) "https://" else "http://") + host
        for (cookie in cookieParams) {
            cookieManager.setCookie(url, cookie.toCookieString(host, secure))
        }
        cookieManager.flush()
        YodaLogcat.i("CookieManagerWrapper", "setHostCookies, host:$host, count:${cookieParams.size}")
    }

    fun removeAllCookies() {
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }
}
