/*
 * Fills a trace report object with a PlaySession's kit view id and its reporter's uuid, tagged
 * with a fixed class name.
 */
package com.kwai.library.kwaiplayerkit.framework.impl

import com.kwai.library.kwaiplayerkit.framework.session.PlaySession
import com.kwai.library.kwaiplayerkit.log.AbrGothamTraceImpl
import com.kwai.library.kwaiplayerkit.log.GothamTraceReportObj

class PlaySessionTrace(private val session: PlaySession) : AbrGothamTraceImpl() {
    companion object {
        private const val CLASS_NAME = "PlaySession"
    }

    override fun onCollectInfo(reportObj: GothamTraceReportObj) {
        reportObj.kitViewId = session.kitViewId
        // The uuid is overwritten with null when the session has no reporter.
        reportObj.uuid = session.sessionReporter?.getUuidString()
        reportObj.className = CLASS_NAME
    }
}
