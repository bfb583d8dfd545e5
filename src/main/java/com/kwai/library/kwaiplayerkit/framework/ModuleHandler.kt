/*
 * Attaches function and UI modules to a player kit context and view, registering each module's
 * executors and dispatchers in the context and subscribing it to a shared SessionListener
 * dispatcher. setModules releases any previous set, installs a fresh SessionListener dispatcher,
 * then adds the built-in modules before the caller's. The single add and remove methods fetch that
 * dispatcher with !!, so they throw if it is not registered; setModules is what registers it.
 * reset only forwards a reset to every module. release destroys all modules, clears the context's
 * registries and empties the view.
 */
package com.kwai.library.kwaiplayerkit.framework

import com.kwai.library.kwaiplayerkit.domain.play.PlayModule
import com.kwai.library.kwaiplayerkit.domain.play.ui.DefaultFrameUiModule
import com.kwai.library.kwaiplayerkit.domain.play.userAction.UserActionModule
import com.kwai.library.kwaiplayerkit.framework.module.Dispatcher
import com.kwai.library.kwaiplayerkit.framework.module.function.FunctionModule
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModule
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModuleContextImpl
import com.kwai.library.kwaiplayerkit.framework.session.SessionListener
import java.util.concurrent.CopyOnWriteArrayList

internal class ModuleHandler(
    private val kitContext: KwaiPlayerKitContext,
    private val playerKitView: KwaiPlayerKitView,
) {
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so reset and release loops do not throw if a
     * module is added or removed meanwhile.
     */
    private val functionModules = CopyOnWriteArrayList<FunctionModule>()
    private val uiModules = CopyOnWriteArrayList<UiModule>()

    /**
     * True only between a setModules call and the next release.
     */
    var hasSetModule = false
        private set

    fun setModules(functionModuleList: List<FunctionModule>?, uiModuleList: List<UiModule>?) {
        // Tears down the previous set first so repeated calls do not stack modules, listeners or
        // registrations.
        release()
        // Must exist before any module is added, because every add subscribes the module to it.
        kitContext.addDispatcher(SessionListener::class.java, Dispatcher<SessionListener>())
        val internalFunctionModules = createInternalFunctionModules()
        val internalUiModules = createInternalUiModules()
        val sessionListenerDispatcher = kitContext.getDispatcher(SessionListener::class.java)!!
        // Built-in modules are added before caller-supplied ones, function modules before UI
        // modules in each group.
        internalFunctionModules?.forEach { onAddFunctionModule(it, sessionListenerDispatcher) }
        internalUiModules?.forEach { onAddUiModule(it, sessionListenerDispatcher) }
        functionModuleList?.forEach { onAddFunctionModule(it, sessionListenerDispatcher) }
        uiModuleList?.forEach { onAddUiModule(it, sessionListenerDispatcher) }

        hasSetModule = true
    }

    private fun createInternalFunctionModules(): List<FunctionModule> {
        return listOf(PlayModule(), UserActionModule())
    }

    private fun createInternalUiModules(): List<UiModule> {
        return listOf(DefaultFrameUiModule())
    }

    /**
     * Records the module, injects the context, registers its optional executor under its class and
     * every entry of its dispatcherMap, subscribes it to session events, and calls onModuleCreate
     * last, once everything is wired.
     */
    private fun onAddFunctionModule(module: FunctionModule, sessionListenerDispatcher: Dispatcher<SessionListener>) {
        functionModules.add(module)
        with(module) {
            kitContext = this@ModuleHandler.kitContext
            executorProvider?.let {
                this@ModuleHandler.kitContext.addExecutor(it.clazz, it.impl)
            }
            dispatcherMap.forEach {
                this@ModuleHandler.kitContext.addDispatcher(it.key, it.value)
            }
        }
        sessionListenerDispatcher.addListener(module)
        module.onModuleCreate()
    }

    /**
     * Gives the module a UI context, subscribes it, builds its view model and a view on
     * playerKitView, binds the two, registers its executor only when the pair's second value is
     * non-null, then creates it and records it in the context.
     */
    private fun onAddUiModule(module: UiModule, sessionListenerDispatcher: Dispatcher<SessionListener>) {
        uiModules.add(module)
        with(module) {
            uiModuleContext = UiModuleContextImpl(kitContext)
        }
        sessionListenerDispatcher.addListener(module)
        module.apply {
            getViewModel(UiModuleContextImpl(kitContext))
            getView(playerKitView)
        }.binder.bindViewToViewModel()
        module.uiModuleExecutorPair?.let { pair -> pair.second?.let { kitContext.addExecutor(pair.first, it) } }
        module.onModuleCreate()
        kitContext.addUiModule(module)
    }

    fun addFunctionModule(module: FunctionModule) {
        val sessionListenerDispatcher = kitContext.getDispatcher(SessionListener::class.java)!!
        onAddFunctionModule(module, sessionListenerDispatcher)
    }

    fun addUiModule(module: UiModule) {
        val sessionListenerDispatcher = kitContext.getDispatcher(SessionListener::class.java)!!
        onAddUiModule(module, sessionListenerDispatcher)
    }

    fun removeFunctionModule(module: FunctionModule) {
        val sessionListenerDispatcher = kitContext.getDispatcher(SessionListener::class.java)!!
        onRemoveFunctionModule(module, sessionListenerDispatcher)
    }

    fun removeUiModule(module: UiModule) {
        val sessionListenerDispatcher = kitContext.getDispatcher(SessionListener::class.java)!!
        onRemoveUiModule(module, sessionListenerDispatcher)
    }

    /**
     * onModuleDestroy runs while the module is still subscribed and its executor and dispatchers
     * are still registered.
     */
    private fun onRemoveFunctionModule(module: FunctionModule, sessionListenerDispatcher: Dispatcher<SessionListener>) {
        functionModules.remove(module)

        module.onModuleDestroy()

        with(module) {
            sessionListenerDispatcher.removeListener(this)
            executorProvider?.let { this@ModuleHandler.kitContext.removeExecutor(it.clazz) }
            dispatcherMap.forEach { this@ModuleHandler.kitContext.removeDispatcher(it.key) }
        }
    }

    /**
     * Unlike function modules, a UI module is unsubscribed and unbound before onModuleDestroy
     * runs.
     */
    private fun onRemoveUiModule(module: UiModule, sessionListenerDispatcher: Dispatcher<SessionListener>) {
        uiModules.remove(module)
        with(module) {
            sessionListenerDispatcher.removeListener(this)
            binder.unbindViewToViewModel()
            onModuleDestroy()
            kitContext.removeUiModule(this@with)
            uiModuleExecutorPair?.let { kitContext.removeExecutor(it.first) }
        }
    }

    /**
     * Changes no registrations; function modules are reset before UI modules.
     */
    fun reset() {
        functionModules.forEach { it.onModuleReset() }
        uiModules.forEach { it.onModuleReset() }
    }

    /**
     * Also called at the start of setModules; UI modules are unbound before being destroyed, then
     * every registry is cleared and all child views are removed.
     */
    fun release() {
        functionModules.forEach {
            it.onModuleDestroy()
        }
        uiModules.forEach {
            it.binder.unbindViewToViewModel()
            it.onModuleDestroy()
        }
        kitContext.getDispatcher(SessionListener::class.java)?.clear()
        functionModules.clear()
        uiModules.clear()
        kitContext.clearUiModules()
        kitContext.clearExecutor()
        kitContext.cleaDispatcher()
        playerKitView.removeAllViews()
        hasSetModule = false
    }
}
