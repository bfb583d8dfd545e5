package com.kwai.kcmp.compose.foundation.kcmp.toast

import com.kwai.kcmp.core.views.kcmp.toast.KCMPToastView
import com.kwai.kcmp.core.views.kcmp.toast.ToastDuration
import com.kwai.kcmp.core.views.kcmp.toast.ToastPosition

/**
 * Toast controller
 * 通过 KCMPToastView 显示 Toast
 */
class KCMToastController {
    private var toastView: KCMPToastView? = null

    // 待显示的请求
    private var pendingShowTask: (() -> Unit)? = null
    
    // 重新创建 toastView 的触发器
    private var rebuildTrigger: (() -> Unit)? = null

    /**
     * 设置 ToastView 实例
     */
    internal fun setToastView(view: KCMPToastView) {
        this.toastView = view
    }

    /**
     * 执行待显示的请求（如果有）
     */
    internal fun executePendingRequestIfNeeded() {
        // The task reads toastView when it runs, not when queued, so it uses whichever view
        // setToastView installed last. Cleared after invoking, so each request shows at most once.
        pendingShowTask?.invoke()
        pendingShowTask = null
    }

    /**
     * 设置重新创建 toastView 的触发器
     */
    internal fun setRebuildTrigger(trigger: () -> Unit) {
        this.rebuildTrigger = trigger
    }

    /**
     * 显示 Toast（便捷方法）
     *
     * @param content Toast 内容
     * @param duration 显示时长
     */
    fun showToast(content: String, duration: ToastDuration = ToastDuration.SHORT) {
        // With no view set yet, the call does nothing and nothing is queued.
        toastView?.show(content, duration)
    }

    /**
     * 显示自定义 Toast
     *
     * @param duration 显示时长
     * @param position Toast 显示位置
     * @param offset 偏移量
     * @param delayed true=延迟显示（等待重建后再显示），false=立即显示（当前帧）
     */
    fun showCustomToast(
        duration: ToastDuration = ToastDuration.SHORT,
        position: ToastPosition = ToastPosition.CENTER,
        offset: Number = 100,
        delayed: Boolean = true
    ) {
        // 立即显示：直接调用
        if (!delayed) {
            toastView?.showCustom(duration, position, offset)
            return
        }
        
        // 延迟显示：先触发重建，待执行待显示请求时再显示
        rebuildTrigger?.invoke()
        // The task is stored after rebuildTrigger runs, so a rebuild that calls
        // executePendingRequestIfNeeded synchronously finds nothing pending; the toast then waits
        // for the next execute call. A second delayed call before execution replaces the first.
        pendingShowTask = {
            toastView?.showCustom(duration, position, offset)
        }
    }
}
