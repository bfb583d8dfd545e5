/*
 * Runnable posted when the default loading's timeout elapses; running it hides the view held by
 * its action.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy

/**
 * @description
 * 默认 Loading 超时任务
 */
class DefaultLoadingTimeoutRunnable constructor(private val action: YodaLoadingViewShowDefaultLoadingClosure5) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, DefaultLoadingTimeoutRunnable::class.java, "1")) {
            return;
        }

        action.view.hideLoading()
    }
}
