/*
 * Bus event carrying the SessionLogger given at construction, which may be null; only this class
 * can reassign it.
 */
package com.kwai.yoda.session.logger

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

open class SessionMessage(
    sessionLogger : SessionLogger?
) : BaseMessageEvent() {
    var sessionLogger : SessionLogger? = null
        private set

    init {
        this.sessionLogger = sessionLogger
    }
}
