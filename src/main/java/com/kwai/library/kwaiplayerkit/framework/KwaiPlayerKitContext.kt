/*
 * Holds the player state bound to one view: a soft reference to the Android context, per-type
 * registries of executors, dispatchers and UI modules, and a session key. Registration and removal
 * are internal to the framework, while lookups are public and return null when nothing is
 * registered for the given type. Every session-backed property looks the session up through
 * KwaiPlayerKit on each read, so its value follows whatever session the current key resolves to.
 * These properties give null, or false, when there is no key or no session.
 */
package com.kwai.library.kwaiplayerkit.framework

import android.content.Context

import com.kwai.library.kwaiplayerkit.framework.data.ContextConfig
import com.kwai.library.kwaiplayerkit.framework.data.ContextData
import com.kwai.library.kwaiplayerkit.framework.data.SessionData
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModule
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey
import com.kwai.library.kwaiplayerkit.framework.statistics.SessionStatisticsReportHelper
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.ContextDebugInfo
import com.kwai.library.kwaiplayerkit.framework.utils.UiModuleRxBus

import java.lang.ref.SoftReference
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class KwaiPlayerKitContext(
    context: Context
) {

    companion object {
        private const val TAG = "KwaiPlayerKitContext"
    }

    val androidContext: Context?
        get() = contextRef.get()

    /**
     * A soft reference lets the garbage collector reclaim the Android context under memory
     * pressure; androidContext then returns null, so callers must handle that.
     */
    private val contextRef: SoftReference<Context> = SoftReference(context)

    /**
     * 绑定的View id
     */
    var kitViewId: Int? = null

    /**
     * 绑定的session key
     */
    var sessionKey: SessionKey? = null

    /**
     * Concurrent collections allow registration and lookup from different threads, and iterating
     * the copy-on-write list works on a snapshot.
     */
    private val executors = ConcurrentHashMap<Type, Any>()
    private val dispatchers = ConcurrentHashMap<Type, Dispatcher<*>?>()
    private val uiModules = CopyOnWriteArrayList<UiModule>()

    /**
     * Context级别公共数据存储集合
     */
    val contextData = ContextData()

    /**
     * 与perf opt有关
     */
    private val configDelegate = lazy { ContextConfig(PlayerKitPlugins.sEnablePerfOpt) }
    /**
     * The config is built on first read, so it captures sEnablePerfOpt as it is at that moment;
     * later changes to the flag do not reach it.
     */
    val config: ContextConfig
        get() = configDelegate.value

    internal val uiModuleRxBus = UiModuleRxBus()

    /**
     * Nothing is cached here: changing sessionKey immediately changes what this property and the
     * ones below return.
     */
    val dataSource: DataSource?
        get() = sessionKey?.let { KwaiPlayerKit.getSession(it)?.getDataSource() }

    val sessionData: SessionData?
        get() = sessionKey?.let { KwaiPlayerKit.getSession(it)?.getSessionData() }

    /**
     * The key may be null here, which the getSession overload receives directly; any missing
     * session yields false.
     */
    val isAttachedToSession: Boolean
        get() = KwaiPlayerKit.getSession(sessionKey)?.isAttachedToContext(this) ?: false

    fun willReleaseSession(): Boolean {
        return KwaiPlayerKit.getSession(sessionKey)?.willRelease(this) ?: false
    }

    val bizFt: String?
        get() = sessionKey?.let { KwaiPlayerKit.getSession(it)?.bizFt }

    val bizType: String?
        get() = sessionKey?.let { KwaiPlayerKit.getSession(it)?.bizType }

    val playKitLogInfo: String
        get() = "context: $this, playSession: ${sessionKey?.let { KwaiPlayerKit.getSession(it) }}"

    /**
     * A new helper is built only when the session's reporter differs from the one the cached
     * helper wraps, so repeated reads reuse one helper per reporter. With no session or reporter,
     * it returns null and leaves the old cached helper in place.
     */
    val sessionStatisticsReportHelper: SessionStatisticsReportHelper?
        get() = sessionKey?.let { KwaiPlayerKit.getSession(it) }?.sessionReporter?.apply {
            if (this != mReportHelper?.helperOnSession) {
                mReportHelper = SessionStatisticsReportHelper(
                    context = this@KwaiPlayerKitContext,
                    helperOnSession = this
                )
            }
        }?.let { mReportHelper }

    private var mReportHelper: SessionStatisticsReportHelper? = null

    internal fun <T> addExecutor(type: Class<T>, executor: Any) {
        executors[type] = executor
    }

    internal fun <T> addDispatcher(type: Class<T>, dispatcher: Dispatcher<*>?) {
        dispatchers[type] = dispatcher
    }

    internal fun addUiModule(uiModule: UiModule) {
        // Duplicate registration is skipped, using equals, so each module is held once.
        if (uiModules.contains(uiModule)) {
            return
        }
        uiModules.add(uiModule)
    }

    internal fun <T> removeExecutor(type: Class<T>) {
        executors.remove(type)
    }

    internal fun <T> removeDispatcher(type: Class<T>) {
        dispatchers.remove(type)
    }

    internal fun removeUiModule(uiModule: UiModule) {
        uiModules.remove(uiModule)
    }

    internal fun clearExecutor() {
        executors.clear()
    }

    internal fun cleaDispatcher() {
        dispatchers.clear()
    }

    internal fun clearUiModules() {
        uiModules.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getExecutor(type: Class<T>): T? {
        return executors[type] as? T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getDispatcher(type: Class<T>): Dispatcher<T>? {
        return dispatchers[type] as? Dispatcher<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getUiModule(type: Class<T>): T? {
        uiModules.forEach {
            // This is an exact class match: asking for a superclass or interface finds nothing,
            // and the first match in insertion order wins.
            if (it.javaClass == type) {
                return it as T
            }
        }
        return null
    }

    fun collectContextDebugInfo(): ContextDebugInfo {
        val contextDebugInfo = ContextDebugInfo(playKitLogInfo, moduleData = mutableMapOf())

        uiModules.forEach { uiModule ->
            val moduleDebugData = uiModule.getModuleDebugData()
            if (moduleDebugData != null) {
                // put returns any earlier entry under the same jsonKey. That duplicate is only
                // logged, and the later module's data replaces it.
                val oldData =
                    contextDebugInfo.moduleData.put(moduleDebugData.jsonKey, moduleDebugData)
                if (oldData != null) {
                    val duplicateError = IllegalStateException(
                        "Duplicated module info : ${moduleDebugData.jsonKey},$oldData"
                    )
                    PlayerKitPlugins.getPlayerKitLog().e(TAG, playKitLogInfo, duplicateError)
                }
            }
        }

        return contextDebugInfo
    }

    override fun toString(): String {
        // This gives the class name plus the hex hashCode, which playKitLogInfo uses to tell
        // contexts apart.
        return "${KwaiPlayerKitContext::class.java.simpleName}@${Integer.toHexString(hashCode())}"
    }
}
