package com.kwai.theater.component.panel.introduction.presenter

import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

/**
 * Reports a page-show event for the panel's fragment each time the shared visibility helper says
 * the page became visible.
 */
class PanelIntroductionShowPresenter : PanelIntroductionBasePresenter() {
    private lateinit var mPageVisibleHelper: FragmentPageVisibleHelper
    private lateinit var mAdTemplate: CtAdTemplate

    /**
     * Kept as a single field so the same instance can be removed again in onUnbind.
     */
    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListenerAdapter() {

        override fun onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment)
        }
    }

    override fun onBind() {
        super.onBind()

        // The helper comes from the caller context, so this presenter only adds and removes its
        // own listener on the shared helper.
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper
        mPageVisibleHelper.registerListener(mPageVisibleListener)

        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the listener so show events stop once the panel is unbound, and a rebind does
        // not add a second registration.
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener)
    }
}
