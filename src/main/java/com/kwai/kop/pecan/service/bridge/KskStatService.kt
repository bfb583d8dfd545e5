/*
 * Forwards each key-value statistic to the wrapped IStatisticsService, skipping the report only
 * when its PatchProxy check returns true.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.IStatisticsService
import com.kwai.robust.PatchProxy

@Keep
internal class KskStatService(private val statService: IStatisticsService) : IStatisticsService {

    override fun reportStat(key: String, value: String) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, KskStatService::class.java, "1")) {
            return
        }
        statService.reportStat(key, value)
    }
}
