/*
 * Bus event that reports the service as CONNECTED or DISCONNECTED, together with a component name
 * that may be null.
 */
package com.kwai.middleware.azeroth.link

import android.content.ComponentName

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

class LinkServiceStatusEvent(val status: String, val componentName: ComponentName?)
    : BaseMessageEvent() {
    companion object {

        const val SERVICE_STATUS_CONNECTED = "CONNECTED"

        const val SERVICE_STATUS_DISCONNECTED = "DISCONNECTED"

    }
}
