/*
 * Forwards commercial report items to the ICommercialLogReporter that ServiceManager holds under
 * that reporter's service name.
 */
package com.kwai.kmp.sdk.components.commercial

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.commerciallog.CommercialReportItem
import com.kwai.kmp.sdk.service.commerciallog.ICommercialLogReporter

object CommercialLogService {
    fun report(item: CommercialReportItem) {
        // When the lookup yields null, the item is dropped without error.
        ServiceManager.get<ICommercialLogReporter>(ICommercialLogReporter.serviceName)?.report(item)
    }
}
