/*
 * Returns the cookies that the WebView cookie store holds for a URL, unless PatchProxy supplies a
 * result first.
 */
package com.kuaishou.krn.configs

import android.webkit.CookieManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class DefaultCookieProvider : CookieProvider {
    override fun getCookie(
        url: String?
    ): String? {
        val result: Any? = PatchProxy.applyOneRefs(url, this, DefaultCookieProvider::class.java, "1")
        // Any result other than the PatchProxyResult class marker replaces the cookie lookup.
        if (result !== PatchProxyResult::class.java) {
            return result
            as String?
        }
        return CookieManager.getInstance().getCookie(url)
    }
}
