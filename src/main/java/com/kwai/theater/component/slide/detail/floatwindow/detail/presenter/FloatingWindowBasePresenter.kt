/*
 * Base class for floating-window detail presenters: onBind runs the Presenter's own binding, then
 * stores the caller context for subclasses to use.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.floatwindow.detail.FloatWindowDetailCallerContext
import com.kwai.theater.framework.core.mvp.Presenter

open class FloatingWindowBasePresenter : Presenter() {
    lateinit var mCallerContext: FloatWindowDetailCallerContext

    override fun onBind() {
        if (PatchProxy.applyVoid(
                this,
                FloatingWindowBasePresenter::class.java,
                "3"
            )
        ) {
            return
        }
        super.onBind()
        // A caller context of another type fails this cast with ClassCastException. Until this
        // line runs, mCallerContext is uninitialized and reading it throws.
        val rawCallerContext = getCallerContext()
        mCallerContext = rawCallerContext as FloatWindowDetailCallerContext
    }
}
