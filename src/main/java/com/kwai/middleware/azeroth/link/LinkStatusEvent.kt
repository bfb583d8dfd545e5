/*
 * Bus event for a link status change, with ONLINE, OFFLINE or ERROR as the status and an optional
 * exception as the cause.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkStatusEvent(val status: String, val cause: Exception? = null): BaseMessageEvent() {
    companion object {
        const val LINK_STATUS_ONLINE = "ONLINE"
        const val LINK_STATUS_OFFLINE = "OFFLINE"
        const val LINK_STATUS_ERROR = "ERROR"
    }
}
