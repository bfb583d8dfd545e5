/*
 * Action that makes the default loading view visible and, for a positive timeout, posts a
 * DefaultLoadingTimeoutRunnable to the main handler to hide it later.
 */
package com.kwai.yoda.kernel.loading

import android.view.View
import com.kwai.middleware.skywalker.ext.getMainHandler
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Action

/**
 * @description
 * 默认 Loading 开始动作
 * @param view           YodaLoadingView
 * @param launchModel    启动信息
 */
class YodaLoadingViewShowDefaultLoadingClosure5 constructor(val view: YodaLoadingView, private val launchModel: LoadingLaunchModel?) : Action {
    override fun run() {
        if (PatchProxy.applyVoid(this, YodaLoadingViewShowDefaultLoadingClosure5::class.java, "1")) {
            return;
        }

        view.visibility = View.VISIBLE
        // A null launch model or null timeout becomes 0; zero or negative schedules nothing, so
        // the view stays visible.
        val loadingTimeoutMillis: Long = launchModel?.loadingTimeout ?: 0L

        if (loadingTimeoutMillis > 0) {
            // For example, a 3000 value hides the view 3000 ms later; the runnable is kept on the
            // view and timeoutSet then becomes true.
            view.loadingCountDown = DefaultLoadingTimeoutRunnable(this)

            view.loadingCountDown?.let {
                getMainHandler().postDelayed(it, loadingTimeoutMillis)
            }

            view.timeoutSet = true
        }
    }
}
