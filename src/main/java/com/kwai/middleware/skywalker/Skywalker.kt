/*
 * Holds process-wide settings: a privacy-consent supplier that defaults to true, and an optional
 * main-process supplier that stays null until a caller assigns one.
 */
package com.kwai.middleware.skywalker

import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.robust.PatchProxy

object Skywalker {

    /**
     * 隐私协议同意标示
     */
    var agreePrivacy: Supplier<Boolean> = Supplier { true }
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, Skywalker::class.java, "1")) {
                return
            }
            field = value
        }

    var isOnMainProcess: Supplier<Boolean>? = null
}
