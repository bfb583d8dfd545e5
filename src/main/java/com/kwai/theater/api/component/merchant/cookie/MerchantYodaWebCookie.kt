/*
 * Writes cookies through MerchantCookieSetting.setCookie for the main root host and for each
 * resource URL's host. After each write, the host is added to the inherited injectedHost
 * collection so that later resource requests for that host are skipped.
 */
package com.kwai.theater.api.component.merchant.cookie

import com.kwai.yoda.kernel.cookie.CookieSetResult
import com.kwai.yoda.kernel.cookie.YodaCookie
import com.kwai.yoda.kernel.cookie.YodaWebCookie
import com.kwai.yoda.kernel.debug.YodaLogcat

open class MerchantYodaWebCookie: YodaWebCookie() {
    private val TAG = "MerchantYodaWebCookie"
    override fun injectMainCookie(): CookieSetResult {
        val rootHost: String? = cookieGuard.getCookieRootHost()

        if (rootHost.isNullOrEmpty()) {
            YodaLogcat.w("The main root domain for cookie is null or empty");
            // When there is no root host, both maps are empty and nothing is written or recorded.
            return CookieSetResult(emptyMap<String, String>(), emptyMap<String, String>())
        }
        val acceptedMap = MerchantCookieSetting.setCookie(rootHost)
        // Every entry returned by setCookie counts as accepted, and the reject map is always
        // empty.
        val rejectMap = emptyMap<String, String>()
        val cookieSetResult = CookieSetResult(acceptedMap, rejectMap)

        // Remember the root host as injected
        injectedHost.add(rootHost)
        return cookieSetResult
    }

    override fun injectResourceCookie(resUrl: String?) {
        val resHost = YodaCookie.getCookieHost(resUrl, null)

        if (resHost.isNullOrEmpty()) {
            YodaLogcat.w("The resource root domain for cookie is null or empty");
            return
        }

        // Filter for duplicate host injection
        if (injectedHost.contains(resHost)) {
            YodaLogcat.i("The resource root domain has injected cookie, skip this time.");
            return
        }

        // The returned map is discarded here, unlike in injectMainCookie.
        MerchantCookieSetting.setCookie(resHost)

        injectedHost.add(resHost)
    }
}
