/*
 * Forwards each KOP stat event, with its business id and metrics string unchanged, to KRN's custom
 * stat event logger.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kuaishou.krn.log.KrnEventLogger
import com.kwai.kop.services.EventReporter

class KopEventLogger : EventReporter {
    override fun logEvent(bizId: String, metrics: String) {
        KrnEventLogger.logCustomStatEvent(bizId, metrics)
    }
}
