/*
 * Passes each statistic's key and value straight to IKopStatService.logEvent and returns what that
 * call returns.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.service.IStatisticsService
import com.kwai.kop.services.IKopStatService

/**
 * KSK IStatisticsService -> KOP IKopStatService
 */
internal class KopKskStatService(private val mKopStatService: IKopStatService) : IStatisticsService {

    override fun reportStat(key: String, value: String) = mKopStatService.logEvent(key, value)

}
