/*
 * Writes each statistics event to kxbLog at info level as "[stat] key -> params" and sends it
 * nowhere else.
 */
package com.kwai.kxb.service

import com.kwai.robust.PatchProxy

class DefaultStatisticsService : IStatisticsService {
    override fun logEvent(key: String, params: String) {
        if (PatchProxy.applyVoidTwoRefs(key, params, this, DefaultStatisticsService::class.java, "1")) {
            return
        }
        kxbLog.i("[stat] $key -> $params")
    }
}
