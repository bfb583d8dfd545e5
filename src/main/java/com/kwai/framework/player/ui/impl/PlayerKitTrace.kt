package com.kwai.framework.player.ui.impl

import com.kwai.library.kwaiplayerkit.log.AbrGothamTraceImpl
import com.kwai.library.kwaiplayerkit.log.GothamTraceReportObj

/**
 * The trace of a content frame's calls: each carries the frame's class and its player's session.
 */
class PlayerKitTrace(private val contentFrame: PlayerKitContentFrame) : AbrGothamTraceImpl() {
    companion object {
        private const val CLASS_NAME = "PlayerKitContentFrame"
    }

    override fun onCollectInfo(reportObj: GothamTraceReportObj) {
        reportObj.className = CLASS_NAME
        reportObj.uuid = contentFrame.currentPlayerSessionUuid
    }
}
