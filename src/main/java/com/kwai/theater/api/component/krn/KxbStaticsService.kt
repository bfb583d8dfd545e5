/*
 * Forwards every KXB statistics event to the host plugin data service's custom event log, passing
 * the key and string params through unchanged.
 */
package com.kwai.theater.api.component.krn

import com.kwai.kxb.service.IStatisticsService
import com.kwai.theater.api.service.HostServerProvider

class KxbStaticsService : IStatisticsService {
    /**
     * Every event is logged the same way.
     */
    override fun logEvent(key: String, params: String) {
        HostServerProvider.getPluginDataService().logCustomEvent(key, params)
    }
}
