package com.kwai.yoda.kernel.config

import com.kwai.yoda.kernel.cookie.CookieParamBlocker
import java.util.function.Supplier

/**
 * Cookie settings that YodaCookie.init takes: the app's own cookie hosts, the fallback hosts used
 * while the dynamic list is empty, whether location values may be written to cookies, and the
 * blocker that filters cookie params. Suppliers are read on each use, so a changed setting applies
 * to the next cookie write.
 */
class YodaCookieConfig {
    var appCookieHosts: Supplier<List<String>>? = null
    var degradeCookieHosts: List<String>? = null
    var enableSetLocationToCookie: Supplier<Boolean>? = null
    var enableSetLLToCookie: Supplier<Boolean>? = null
    var cookieParamBlocker: CookieParamBlocker? = null
}
