/*
 * Forwards each KXB statistics event, with its key and params string, unchanged to the KOP stat
 * service.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.IKopStatService
import com.kwai.kxb.service.IStatisticsService

internal class KopKxbStatService(
    private val mKopStatService: IKopStatService
) : IStatisticsService {
    override fun logEvent(key: String, params: String) {
        mKopStatService.logEvent(key, params)
    }
}
