/*
 * Passes each log call's integer level and message to the wrapped ILogService, skipping it only
 * when the PatchProxy check returns true.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.ILogService
import com.kwai.robust.PatchProxy

@Keep
internal class KskLogService(private val logService: ILogService) : ILogService {
    override fun log(level: Int, message: String) {
        if (PatchProxy.applyVoidIntObject(KskLogService::class.java, "1", this, level, message)) {
            return
        }
        logService.log(level, message)
    }
}
