/*
 * Lazily builds and caches one DebugPreference. Release builds get DefaultDebugPreference; other
 * builds ask ImplManager and fall back to the default on null or any Throwable.
 */
package com.kwai.kxb.debug

import com.kwai.kxb.KxbManager
import com.kwai.kxb.service.getLogger
import com.velbeno.utility.impl.ImplManager
import kotlin.jvm.JvmField

/**
 * used for switch debug status for dev
 */
internal class DebugPreferenceHolder {

    companion object {
        /**
         * This is a public, mutable cache. Once it is non-null, getPreference returns it
         * unchanged, so assigning it beforehand skips the lookup.
         */
        @JvmField
        var instance: DebugPreference? = null
        fun getPreference(): DebugPreference {
            if (instance == null) {
                instance = if (KxbManager.kxbConfig.appSystemService.isReleaseMode()) {
                    DefaultDebugPreference()
                } else {
                    try {
                        ImplManager.create<DebugPreference>(-55466758) ?: DefaultDebugPreference()
                    } catch (tr: Throwable) {
                        // failed to load
                        getLogger().w("getKxbDebugPreference", tr)
                        DefaultDebugPreference()
                    }
                }
            }
            // This is non-null because every branch above assigns it.
            return instance!!
        }
    }
}
