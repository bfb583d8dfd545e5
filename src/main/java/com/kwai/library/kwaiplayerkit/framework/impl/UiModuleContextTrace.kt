/*
 * Fills a trace report object for a UI module with its kit view id, the class name given at
 * construction, and the session report uuid.
 */
package com.kwai.library.kwaiplayerkit.framework.impl

import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModuleContext
import com.kwai.library.kwaiplayerkit.log.AbrGothamTraceImpl
import com.kwai.library.kwaiplayerkit.log.GothamTraceReportObj

class UiModuleContextTrace(
    private val uiModuleContext: UiModuleContext,
    private val className: String
) : AbrGothamTraceImpl() {

    override fun onCollectInfo(reportObj: GothamTraceReportObj) {
        reportObj.kitViewId = uiModuleContext.getKitViewId()
        reportObj.className = className
        // Without a helper, reportObj keeps whatever uuid it already had.
        uiModuleContext.getSessionReportHelper()?.let {
            reportObj.uuid = it.getUuidString()
        }
    }
}
