/*
 * Answers whether a preload type is enabled: a patch result wins first, then a false debug
 * preference from KskDebugStorage turns off every type, and only otherwise is the wrapped
 * IPreloadService asked.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.debug.KskDebugStorage
import com.kwai.kop.pecan.service.IPreloadService
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@Keep
internal class KskPreloadService(
        private val preloadService: IPreloadService
) : IPreloadService {

    override fun isPreloadEnabled(preloadType: Int): Boolean {
        val res = PatchProxy.applyInt(KskPreloadService::class.java, "1", this, preloadType)
        if (res != PatchProxyResult::class.java) {
            return res as Boolean
        }
        if (!KskDebugStorage.debugPreference.isPreloadEnabled()) {
            return false
        }
        return preloadService.isPreloadEnabled(preloadType)
    }
}
