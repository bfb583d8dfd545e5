/*
 * Lazily builds and caches a UI module's view, view model, binder and executor pair, each created
 * at most once per instance through the abstract factory hooks. Call getView and getViewModel
 * before reading binder, because its getter force-unwraps mView and mViewModel. The lifecycle
 * overrides only forward to the ModuleInterface defaults.
 */
package com.kwai.library.kwaiplayerkit.framework.module.ui

import android.view.View
import android.view.ViewGroup
import com.kwai.library.kwaiplayerkit.framework.module.ModuleInterface
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.IModuleDebugData
import com.kwai.video.wayne.player.main.IWaynePlayer

/**
 * UI Module
 */
abstract class UiModule : ModuleInterface {

    /**
     * Public and settable: a binder assigned here is returned by binder as is, since createBinder
     * runs only while this is null.
     */
    var mBinder: MVVMBinder? = null

    internal var uiModuleContext: UiModuleContext? = null
        set(value) {
            field = value
        }

    var mView: View? = null
        private set

    var mViewModel: ViewModel? = null
        private set

    /**
     * Only the first call's parent reaches onCreateView; later calls return the cached view
     * whatever parent they pass.
     */
    internal fun getView(parent: ViewGroup): View {
        if (mView == null) {
            mView = onCreateView(parent)
        }
        return mView!!
    }

    internal val binder: MVVMBinder
        get() {
            if (mBinder == null) {
                // Throws NullPointerException if getView or getViewModel has not yet filled the
                // field it needs.
                mBinder = createBinder(mView!!, mViewModel!!)
            }
            return mBinder!!
        }

    /**
     * The context is used only on the first call; later calls return the cached view model.
     */
    internal fun getViewModel(context: UiModuleContext): ViewModel {
        if (mViewModel == null) {
            mViewModel = onCreateViewModel(context)
        }
        return mViewModel!!
    }

    /**
     * onCreateExecutor 的结果懒加载并缓存，每个 UI Module 实例只调用一次
     */
    internal val uiModuleExecutorPair by lazy {
        // A null result is cached as well, so a module without an executor is not asked again.
        onCreateExecutor()
    }

    /**
     * 创建 MVVMBinder
     */
    abstract fun createBinder(view: View, viewModel: ViewModel): MVVMBinder

    /**
     * 构建 UI Module 对应 View
     */
    abstract fun onCreateView(parent: ViewGroup): View

    /**
     * 构建 UI Module 对应 ViewModel
     */
    abstract fun onCreateViewModel(context: UiModuleContext): ViewModel

    /**
     * 如果当前 UI Module 有 Executor 需要提供出来，请这里处理，否则返回 null
     */
    open fun onCreateExecutor(): Pair<Class<*>, Any?>? {
        return null
    }

    override fun onModuleCreate() {
        super.onModuleCreate()
    }

    override fun onSessionAttached() {
        super.onSessionAttached()
    }

    override fun onPlayerAttach(player: IWaynePlayer) {
        super.onPlayerAttach(player)
    }

    override fun onModuleReset() {
        super.onModuleReset()
    }

    override fun onPlayerDetach(player: IWaynePlayer) {
        super.onPlayerDetach(player)
    }

    override fun onModuleDestroy() {
        super.onModuleDestroy()
    }

    override fun onSessionDetach() {
        super.onSessionDetach()
    }

    /**
     * The default null means the module offers no debug data.
     */
    open fun getModuleDebugData(): IModuleDebugData? {
        return null
    }
}
