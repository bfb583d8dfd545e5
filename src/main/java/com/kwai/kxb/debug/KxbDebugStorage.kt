/*
 * Supplies the process-wide KxbDebugPreference, choosing it once on first request and caching it
 * in a static field.
 */
package com.kwai.kxb.debug

import com.kwai.kxb.KxbManager
import com.kwai.kxb.service.kxbLog
import com.velbeno.utility.impl.ImplManager
import kotlin.jvm.JvmField

class KxbDebugStorage private constructor() {

    companion object {
        /**
         * JvmField exposes this as a plain static field, and a non-null value assigned beforehand
         * is returned as is.
         */
        @JvmField
        var kxbDebugPreference: KxbDebugPreference? = null

        fun getKxbDebugPreference(): KxbDebugPreference {
            if (kxbDebugPreference == null) {
                val debugPreference = if (KxbManager.kxbConfig.appSystemService.isReleaseMode()) {
                    DefaultDebugPreference()
                } else {
                    // A null result, or any throw including a failed cast, falls back to
                    // DefaultDebugPreference, and throws are logged as warnings.
                    try {
                        (ImplManager.create(-55466758) as KxbDebugPreference?
                            ?: DefaultDebugPreference())
                    } catch (cause: Throwable) {
                        kxbLog.w("getKxbDebugPreference", cause)
                        DefaultDebugPreference()
                    }
                }
                kxbDebugPreference = debugPreference
            }
            return kxbDebugPreference!!
        }
    }
}
