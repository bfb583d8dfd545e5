/*
 * A loading view that sends progress, start, stop and loading type commands to its render view by
 * method name, passing a string argument or null. Each public method logs first, then hands the
 * bridge call to performTaskWhenRenderViewDidLoad as a block.
 */
package com.kwai.kcmp.core.views.kcmp.loading

import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.log.KLog

class KCMPLoadingView : DeclarativeBaseView<LoadingAttr, LoadingEvent>() {

    override fun viewName(): String {
        // This logs on every call, so frequent viewName lookups add log lines.
        KLog.i(TAG, "viewName()")
        return TAG
    }

    override fun createAttr(): LoadingAttr {
        return LoadingAttr()
    }

    override fun createEvent(): LoadingEvent {
        return LoadingEvent()
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Double) {
        // The Double is sent as its toString form, so 0.5 reaches the render view as "0.5".
        KLog.i(TAG, "setProgress: $progress")
        performTaskWhenRenderViewDidLoad {
            // The safe call skips the method without error if renderView is null when the block
            // runs.
            renderView
                ?.callMethod(LottieJsBridgeMethods.SET_PROGRESS, progress.toString())
        }
    }

    /**
     * 开始loading
     */
    fun startLoading() {
        KLog.i(TAG, "startLoading()")
        performTaskWhenRenderViewDidLoad {
            renderView
                ?.callMethod(LottieJsBridgeMethods.START_LOADING, null)
        }
    }

    /**
     * 停止loading
     */
    fun stopLoading() {
        KLog.i(TAG, "stopLoading()")
        performTaskWhenRenderViewDidLoad {
            renderView
                ?.callMethod(LottieJsBridgeMethods.STOP_LOADING, null)
        }
    }

    /**
     * 设置加载类型
     */
    fun setLoadingType(type: String) {
        KLog.i(TAG, "setLoadingType: $type")
        performTaskWhenRenderViewDidLoad {
            // The type string is forwarded unchanged, with no check that the render side knows it.
            renderView
                ?.callMethod(LottieJsBridgeMethods.SET_LOADING_TYPE, type)
        }
    }

    /**
     * These strings are the method identifiers the render view receives, so renaming one changes
     * what is invoked.
     */
    private object LottieJsBridgeMethods {
        const val SET_PROGRESS = "setProgress"
        const val START_LOADING = "startLoading"
        const val STOP_LOADING = "stopLoading"
        const val SET_LOADING_TYPE = "setLoadingType"
    }

    companion object {
        /**
         * TAG is both the log tag and the value viewName returns, so changing it changes the
         * view's name.
         */
        private const val TAG = "KCMPLoadingView"
    }

}
