/*
 * Exposes a React Native module named CookieManager whose getCookie returns the cookie string for
 * a URL from the cookie provider in KrnManager's config.
 */
package com.kuaishou.krn.bridges.kds

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.base.KrnBridge
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@ReactModule(name = "CookieManager")
class CookieManagerBridge(reactContext: ReactApplicationContext) :
    KrnBridge(reactContext) {

    /**
     * Blocking synchronous method: the JavaScript call waits for this method and gets the string
     * directly, not through a promise or callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCookie(url: String?): String? {
        val result = PatchProxy.applyOneRefs(url, this, CookieManagerBridge::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as String?
        }
        return KrnManager.get().krnConfig.cookieProvider.getCookie(url)
    }

    override fun getName(): String {
        return "CookieManager"
    }
}
