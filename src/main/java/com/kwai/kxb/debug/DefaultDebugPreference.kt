/*
 * A fixed debug preference: preload and response cache always read as enabled and their setters do
 * nothing, while main-sub support follows ExpConfig.getSupportMainSub().
 */
package com.kwai.kxb.debug

import com.kwai.kxb.service.ExpConfig

class DefaultDebugPreference : KxbDebugPreference {

    override val isPreloadEnabled: Boolean
        get() = true

    override fun enablePreload(enabled: Boolean) {
    }

    override val isResponseCacheEnabled: Boolean
        get() = true

    override fun enableResponseCache(enabled: Boolean) {
    }

    override val isMainSubEnabled: Boolean
        get() = ExpConfig.getSupportMainSub()

    // Always 0; writes are ignored
    override var mainSubControl: Int
        get() = 0
        set(value) {
        }

}
