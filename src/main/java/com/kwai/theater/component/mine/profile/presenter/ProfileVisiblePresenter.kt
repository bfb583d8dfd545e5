/*
 * Reports a page-show event for the profile fragment the first time the profile becomes visible,
 * by hooking a listener into the model's visible widget on bind and removing it on unbind.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.theater.component.base.widget.visible.VisibleHelper
import com.kwai.theater.component.mine.profile.mvp.ProfilePresenter
import com.kwai.theater.framework.core.visible.VisibleCallback
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.component.model.conan.ConanReporter

class ProfileVisiblePresenter : ProfilePresenter() {

    // 可见性监听类
    private val visibleObserver: VisibleListener = object : VisibleCallback() {

        // The flag is kept in the listener object, so later visibility changes and rebinds of this
        // presenter do not report again.
        var firstVisible = true

        override fun onVisible() {
            if (firstVisible) {
                firstVisible = false
                ConanReporter.reportPageShow(model!!.fragment)
            }
        }
    }

    private var visibleTracker: VisibleHelper? = null

    override fun onBind() {
        super.onBind()
        visibleTracker = model?.visibleWidget
        visibleTracker?.addVisibleListener(visibleObserver)
    }

    override fun onUnbind() {
        super.onUnbind()
        visibleTracker?.removeVisibleListener(visibleObserver)
    }
}
