package com.kwai.library.kwaiplayerkit.framework.impl

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitView
import com.kwai.library.kwaiplayerkit.log.AbrGothamTraceImpl
import com.kwai.library.kwaiplayerkit.log.GothamTraceReportObj

class PlayerKitViewTrace(private val playerView: KwaiPlayerKitView) : AbrGothamTraceImpl() {
    companion object {
        private const val CLASS_NAME = "KwaiPlayerKitView"
    }

    /**
     * The uuid is assigned only when a sessionStatisticsReportHelper exists, so any earlier value
     * on reportObj stays otherwise.
     */
    override fun onCollectInfo(reportObj: GothamTraceReportObj) {
        reportObj.kitViewId = playerView.viewId
        reportObj.className = CLASS_NAME
        playerView.playerKitContext.sessionStatisticsReportHelper?.let {
            reportObj.uuid = it.getUuidString()
        }
    }
}
