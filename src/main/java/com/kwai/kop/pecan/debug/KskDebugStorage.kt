/*
 * Lazily resolves one debug preference for the process, falling back to the default
 * implementation.
 */
package com.kwai.kop.pecan.debug

import com.kwai.kop.pecan.kskLog
import com.velbeno.utility.impl.ImplManager

internal object KskDebugStorage {
    private val mDebugPreference: KskDebugPreference by lazy {
        // A null result, a failed cast or any thrown error all end in DefaultDebugPreference, and
        // errors are logged at level 2.
        try {
            // 获取已注册的 KskDebugPreference 实现
            ImplManager.create(-1083079096) as KskDebugPreference? ?: DefaultDebugPreference()
        }  catch (ex: Throwable) {
            kskLog.log(2, "get debug preference failed: $ex")
            DefaultDebugPreference()
        }
    }

    val debugPreference: KskDebugPreference
        get() {
            return mDebugPreference
        }
}
