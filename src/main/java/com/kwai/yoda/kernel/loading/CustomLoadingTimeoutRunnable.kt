/*
 * Runnable posted when the custom loading's timeout elapses; running it hides the view held by its
 * action.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy

/**
 * @description
 * 自定义Loading 超时任务
 */
class CustomLoadingTimeoutRunnable constructor(private val action: YodaLoadingViewShowCustomLoadingClosure5) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, CustomLoadingTimeoutRunnable::class.java, "1")) {
            return;
        }

        action.view.hideLoading()
    }
}
