/*
 * Each reset recomputes the cookie root host from url and idcLoadInfo, then logs it. URL cookies
 * count as enabled only while that host is non-null and non-empty.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.guard.YodaWebGuard

open class WebCookieGuard : YodaWebGuard() {
  var mCookieRootHost: String? = null
  open fun getCookieRootHost(): String? = mCookieRootHost

  open val isUrlCookieEnable: Boolean
    get() = !mCookieRootHost.isNullOrEmpty()

  override fun reset() {
    mCookieRootHost = YodaCookie.getCookieHost(url, idcLoadInfo)
    YodaLogcat.i("WebCookieGuard", "reset, mCookieRootHost: $mCookieRootHost,  url:$url")
  }

}
