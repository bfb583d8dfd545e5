/*
 * Each session gets a random UUID id and copies the cookie-report switch from SessionManager. It
 * then builds its logger from both values and registers itself during construction, so it can be
 * looked up by id right away. endSession marks the session ended and passes the URL on to the
 * logger.
 */
package com.kwai.yoda.session

import com.kwai.yoda.cache.YodaXConfig
import com.kwai.yoda.session.logger.SessionLogger
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.UUID

class ContainerSession {
    companion object {
        private const val TAG = "ContainerSession"
    }

    var cacheConfig: YodaXConfig.CacheConfig? = null

    val sessionId: String

    private var switchWebViewCookieReport=true

    var sessionEnd = false
        private set

    var sessionLogger:SessionLogger

    init {
        val uuidString = UUID.randomUUID().toString()
        sessionId = uuidString
        // Read once here, so later changes to the switch do not affect this session.
        switchWebViewCookieReport = SessionManager.sessionSwitchManager.switchWebViewCookieReport
        sessionLogger= SessionLogger(sessionId,switchWebViewCookieReport)
        // Registering can evict the oldest stored session once more than ten are held.
        SessionManager.putSession(this)
        YodaLogcat.i(TAG, "-- init, ${sessionId}, switchWebViewCookieReport:${switchWebViewCookieReport}")
    }

    fun endSession(url: String?) {
        sessionEnd = true
        sessionLogger.endSession(url)
    }
}
