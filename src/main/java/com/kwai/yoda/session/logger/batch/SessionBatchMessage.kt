package com.kwai.yoda.session.logger.batch

import com.kwai.yoda.session.logger.SessionLogger
import com.kwai.yoda.session.logger.SessionMessage

/**
 * Asks for a session's queued batch events to be reported: what triggered it ("event", "timer",
 * "count") and, for an event, its name.
 */
class SessionBatchMessage(
    val triggerEventName: String?,
    val triggerFrom: String?,
    sessionLogger: SessionLogger?
) : SessionMessage(sessionLogger)
