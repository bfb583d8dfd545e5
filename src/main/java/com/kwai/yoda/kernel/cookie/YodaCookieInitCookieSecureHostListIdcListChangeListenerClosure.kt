/*
 * Listens for switch value changes and stores the new list in one of YodaCookie's two secure-host
 * lists, chosen by the switch key. A null value falls back to the list given at construction, and
 * that one default serves both keys.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

class YodaCookieInitCookieSecureHostListIdcListChangeListenerClosure(val defaultListValue: List<String>) :
    IKwaiSwitchValueChangeListener<List<String>> {
    override fun onChanged(key: String, value: List<String>?) {
        // When PatchProxy reports the call handled, nothing is logged and neither list changes.
        if (PatchProxy.applyVoidTwoRefs(
                key,
                value,
                this,
                YodaCookieInitCookieSecureHostListIdcListChangeListenerClosure::class.java,
                "1"
            )
        ) {
            return
        }
        YodaLogcat.i("YodaCookie", "idc white list onChanged, key:$key, value:$value")
        // Any other key is only logged. For example, key yoda_cookie_secure_host_white_list with a
        // null value sets the white list to defaultListValue.
        if (TextUtils.equals(key, "yoda_cookie_secure_host_black_list")) {
            YodaCookie.cookieSecureBlackList = value ?: defaultListValue
        } else if (TextUtils.equals(key, "yoda_cookie_secure_host_white_list")) {
            YodaCookie.cookieSecureWhiteList = value ?: defaultListValue
        }
    }
}
