/*
 * Process-wide registry of container sessions keyed by id. It is backed by an insertion-ordered
 * map capped at ten entries, next to shared switch and message managers.
 */
package com.kwai.yoda.session

import java.util.Collections

object SessionManager {
    private val containerSessionMap: MutableMap<String, ContainerSession> = SessionMaxMap()
    val sessionSwitchManager = SessionSwitchManager()
    val sessionMessageManager = SessionMessageManager()
    /**
     * 基于指定 SessionId 获取 ContainerSession
     */
    fun getMatchSession(sessionId: String?): ContainerSession? {
        // Null or empty ids never match, because putSession skips sessions with empty ids.
        if (sessionId.isNullOrEmpty()) return null

        return containerSessionMap[sessionId]
    }

    val sessionList: List<ContainerSession>
        get() = Collections.unmodifiableList(containerSessionMap.values.toList())

    fun putSession(session: ContainerSession?) {
        session?.takeIf { it.sessionId.isNotEmpty() }?.let {
            containerSessionMap[it.sessionId] = it
        }
    }
}
