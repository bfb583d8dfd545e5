package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKit
import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.data.SessionData
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.impl.ConfigMidPlayerFactoryImpl
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey
import com.kwai.library.kwaiplayerkit.framework.statistics.SessionStatisticsReportHelperOnSession
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.GothamPlayTroubleShootingReporter
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.main.IWaynePlayer

/**
 * One play of one data source, under its session key: the player made for it, its data and its
 * statistics. Kit views (their contexts) attach to it; the latest one shows it and its modules
 * get the session's events, and when it leaves, the one before it takes the session back. The
 * session (and its player) is released when the last context leaves and no one registered it for
 * reuse, or when a context leaves with a full release.
 */
class PlaySession internal constructor(
    val sessionKey: SessionKey,
    private val dataSource: DataSource,
    val bizFt: String?,
    val bizType: String?,
) {
    companion object {
        private const val TAG = "PlaySession"
        private const val KP_MID = "KwaiPlayerKit"
    }

    var sessionState: SessionState = SessionState.UNKNOWN
        private set

    var player: IWaynePlayer? = null
        private set

    val sessionReporter: SessionStatisticsReportHelperOnSession? = SessionStatisticsReportHelperOnSession()

    private val sessionData: SessionData = SessionDataFactory()
    private val contextStack = SessionContextStack(this)
    private val registerTags = LinkedHashSet<String>()

    fun getDataSource(): DataSource = dataSource

    fun getSessionData(): SessionData = sessionData

    /** The kit view id of the context the session is shown in. */
    val kitViewId: Int?
        get() = contextStack.getTopContext()?.kitViewId

    val contextCount: Int
        get() = contextStack.getCount()

    fun isAttachedToContext(context: KwaiPlayerKitContext): Boolean {
        return sessionState == SessionState.ATTACHED && contextStack.getTopContext() === context
    }

    /** Whether the context leaving would release the session. */
    fun willRelease(context: KwaiPlayerKitContext): Boolean {
        return registerTags.isEmpty() && context in contextStack && contextStack.getCount() == 1
    }

    internal fun register(tag: String): Boolean = registerTags.add(tag)

    /** Drops a reuse registration; a session that no one holds any more is released. */
    internal fun unregister(tag: String) {
        if (registerTags.remove(tag) && registerTags.isEmpty() && contextStack.isEmpty()
            && sessionState != SessionState.RELEASED) {
            release(null)
        }
    }

    /** Shows the session in the context; the player is made on the first attach and prepared. */
    internal fun attach(context: KwaiPlayerKitContext) {
        if (sessionState == SessionState.RELEASED) {
            return
        }
        val oldTop = contextStack.getTopContext()
        if (oldTop === context && sessionState == SessionState.ATTACHED) {
            return
        }
        if (oldTop != null && oldTop !== context && sessionState == SessionState.ATTACHED) {
            notifyDetach(oldTop, false)
        }
        contextStack.push(context)
        sessionReporter?.clearNoUseSessionCallback(contextStack)
        sessionReporter?.setLastContextToReport(context)
        sessionState = SessionState.WILL_ATTACH
        var created = false
        if (player == null) {
            player = createPlayer()
            created = true
        }
        notifyAttach(context)
        if (created) {
            player?.prepareAsync()
        }
    }

    /**
     * The context leaves the session. With [forceRelease], or when it was the last context and no
     * one registered the session, the session is released; else the context before it takes it
     * back, or the session waits (preloaded) for the next one.
     */
    internal fun detach(context: KwaiPlayerKitContext, forceRelease: Boolean) {
        if (context !in contextStack || sessionState == SessionState.RELEASED) {
            return
        }
        val wasTop = contextStack.getTopContext() === context
        val release = forceRelease || willRelease(context)
        if (wasTop && sessionState == SessionState.ATTACHED) {
            notifyDetach(context, release)
        }
        if (release) {
            release(context)
            return
        }
        contextStack.remove(context)
        val next = contextStack.getTopContext()
        if (wasTop && next != null) {
            notifyAttach(next)
        } else if (next == null) {
            sessionState = SessionState.PRELOADED
        }
    }

    private fun notifyAttach(context: KwaiPlayerKitContext) {
        sessionState = SessionState.ATTACHED
        val dispatcher = context.getDispatcher(SessionListener::class.java)
        dispatcher?.invoke(SessionAttachedNotifier)
        player?.let { dispatcher?.invoke(PlayerAttachNotifier(it)) }
    }

    private fun notifyDetach(context: KwaiPlayerKitContext, isRelease: Boolean) {
        val dispatcher = context.getDispatcher(SessionListener::class.java) ?: return
        dispatcher.invoke(SessionWillDetachNotifier(isRelease))
        player?.let { dispatcher.invoke(PlayerDetachNotifier(it)) }
        dispatcher.invoke { it.onSessionDetach() }
    }

    private fun createPlayer(): IWaynePlayer {
        val buildData = WayneBuildData(KP_MID)
        PlayerKitPlugins.getDefaultBuildDataConfigure()?.accept(buildData)
        dataSource.attachTo(buildData)
        val factory = PlayerKitPlugins.PlayerFactoryHookerForTest ?: ConfigMidPlayerFactoryImpl()
        val created = factory.createMidPlayer(buildData)
        PlayerKitPlugins.getPlayerKitLog().i(TAG, "$this create player ${created.outerLogTag}")
        dataSource.onPlayerCreate(created)
        sessionReporter?.let {
            it.bindPlayer(created)
            created.addVseDataReporter(it)
        }
        return created
    }

    /**
     * Releases the session: every context hears it (the [trigger] one as the trigger), the
     * statistics are reported (through the player's report when it has one) and the player is
     * released.
     */
    internal fun release(trigger: KwaiPlayerKitContext?) {
        if (sessionState == SessionState.RELEASED) {
            return
        }
        GothamPlayTroubleShootingReporter.reportGothamPlayDebugInfoIfNeed(this, trigger ?: contextStack.getTopContext())
        sessionState = SessionState.RELEASED
        val contexts = ArrayList<KwaiPlayerKitContext>()
        while (!contextStack.isEmpty()) {
            val top = contextStack.getTopContext()!!
            contexts.add(top)
            contextStack.remove(top)
        }
        if (trigger != null && trigger !in contexts) {
            contexts.add(trigger)
        }
        for (context in contexts) {
            context.getDispatcher(SessionListener::class.java)
                ?.invoke(SessionReleasedNotifier(sessionKey, context, trigger ?: context))
        }
        val released = player
        player = null
        if (released != null) {
            sessionReporter?.onSessionRelease(trigger)
            released.releaseAsync()
        } else {
            sessionReporter?.onSessionReleaseWithoutPlayer(trigger)
        }
        registerTags.clear()
        KwaiPlayerKit.removeSession(this)
    }

    override fun toString(): String {
        return "$TAG@${Integer.toHexString(hashCode())}($sessionKey, $sessionState)"
    }
}
