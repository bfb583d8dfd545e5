package com.kwai.library.kwaiplayerkit.framework

import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.session.PlaySession
import com.kwai.library.kwaiplayerkit.framework.session.SessionState
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey
import com.kwai.video.wayne.player.main.IWaynePlayer
import java.util.concurrent.ConcurrentHashMap

/**
 * The player kit's sessions, one per session key: kit views that set data sources with equal keys
 * share one session and its player. A session can be registered for reuse under a tag, which keeps
 * it (and its player) when no view shows it, until the tag is unregistered.
 */
object KwaiPlayerKit {
    private val sessions = ConcurrentHashMap<SessionKey, PlaySession>()

    fun getSession(sessionKey: SessionKey?): PlaySession? {
        return sessionKey?.let { sessions[it] }
    }

    /** The session of the key, made for the data source when there is none. */
    internal fun obtainSession(
        sessionKey: SessionKey,
        dataSource: DataSource,
        bizFt: String?,
        bizType: String?
    ): PlaySession {
        return sessions.getOrPut(sessionKey) { PlaySession(sessionKey, dataSource, bizFt, bizType) }
    }

    internal fun removeSession(session: PlaySession) {
        sessions.remove(session.sessionKey, session)
    }

    /** Whether the key's session is shown in a kit view now. */
    fun hasSessionAttached(sessionKey: SessionKey): Boolean {
        return getSession(sessionKey)?.sessionState == SessionState.ATTACHED
    }

    /** The key's player, or null when there is no session of the key or no player yet. */
    fun getIWaynePlayerSync(sessionKey: SessionKey): IWaynePlayer? {
        return getSession(sessionKey)?.player
    }

    /** Keeps the key's session for reuse under the tag; false when there is no such session. */
    fun registerSession(sessionKey: SessionKey, tag: String): Boolean {
        return getSession(sessionKey)?.register(tag) ?: false
    }

    fun unregisterSession(sessionKey: SessionKey, tag: String) {
        getSession(sessionKey)?.unregister(tag)
    }

    fun getExistSessionCount(): Int = sessions.size

    fun getExistWaynePlayerCount(): Int = sessions.values.count { it.player != null }
}
