package com.kwai.library.kwaiplayerkit.framework

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.module.function.FunctionModule
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModule
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.DefaultSessionKeyGenerator
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKeyGenerator
import com.kwai.library.kwaiplayerkit.log.GothamTrace

/**
 * The player kit's view. Its modules (the built-in play, user-action and content frame modules,
 * and the caller's) live in its [playerKitContext]; [setDataSource] attaches it to the session of
 * the data source's key (made, with its player, when there is none), so that the frame shows that
 * session's player and the PlayExecutor plays it.
 */
class KwaiPlayerKitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "KwaiPlayerKitView"
    }

    /** The id that names this view in the kit's traces and schedules. */
    val viewId: Int = View.generateViewId()

    val playerKitContext: KwaiPlayerKitContext = KwaiPlayerKitContext(context).also { it.kitViewId = viewId }

    private val moduleHandler = ModuleHandler(playerKitContext, this)

    private var sessionKeyGenerator: SessionKeyGenerator = DefaultSessionKeyGenerator()

    private var registerTag: String = TAG

    private val trace: GothamTrace by lazy { PlayerKitPlugins.withTrace(this) }

    /** Sets up the built-in modules and the caller's; a second call replaces the first set. */
    @JvmOverloads
    fun setupModules(functionModules: List<FunctionModule>? = null, uiModules: List<UiModule>? = null) {
        moduleHandler.setModules(functionModules, uiModules)
    }

    fun setSessionKeyGenerator(generator: SessionKeyGenerator) {
        sessionKeyGenerator = generator
    }

    /** The tag this view's log lines carry. */
    fun setRegisterTag(tag: String) {
        registerTag = tag
    }

    /**
     * Shows the data source's session: the view leaves the session it showed (which is released
     * when nothing else holds it) and attaches to the session of the data source's key.
     */
    fun setDataSource(dataSource: DataSource, bizFt: String?, bizType: String?) {
        trace.traceBegin("setDataSource")
        if (!moduleHandler.hasSetModule) {
            setupModules()
        }
        val sessionKey = sessionKeyGenerator.getSessionKey(dataSource)
        val oldKey = playerKitContext.sessionKey
        if (oldKey != null && oldKey != sessionKey) {
            KwaiPlayerKit.getSession(oldKey)?.detach(playerKitContext, false)
        }
        playerKitContext.sessionKey = sessionKey
        val session = KwaiPlayerKit.obtainSession(sessionKey, dataSource, bizFt, bizType)
        PlayerKitPlugins.getPlayerKitLog().i(TAG, "$registerTag setDataSource $session")
        session.attach(playerKitContext)
        trace.traceEnd()
    }

    /**
     * Leaves the session and resets the modules for the next data source. With [fullReset] the
     * session is released even when it is held for reuse or by another view.
     */
    fun reset(fullReset: Boolean) {
        leaveSession(fullReset)
        moduleHandler.reset()
    }

    /**
     * Leaves the session and destroys the modules (and their views). With [fullRelease] the
     * session is released even when it is held for reuse or by another view.
     */
    fun release(fullRelease: Boolean) {
        leaveSession(fullRelease)
        moduleHandler.release()
    }

    private fun leaveSession(forceRelease: Boolean) {
        val sessionKey = playerKitContext.sessionKey ?: return
        PlayerKitPlugins.getPlayerKitLog().i(TAG, "$registerTag leave $sessionKey, force=$forceRelease")
        KwaiPlayerKit.getSession(sessionKey)?.detach(playerKitContext, forceRelease)
        playerKitContext.sessionKey = null
    }
}
