package com.kwai.theater.api.component.krn

import com.kwai.kxb.service.IStatisticsService
import com.kwai.theater.api.service.HostServerProvider

class KxbStaticsService : IStatisticsService {
    /**
     * The flag is ignored; every event is logged the same way.
     */
    override fun logEvent(key: String, params: String, flag: Boolean) {
        HostServerProvider.getPluginDataService().logCustomEvent(key, params)
    }
}
