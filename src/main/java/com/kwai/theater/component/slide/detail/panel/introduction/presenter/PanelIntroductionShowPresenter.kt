/*
 * Logs a page-show event for the panel's fragment each time the fragment visibility helper reports
 * that the page became visible. The listener is registered on bind and removed on unbind through
 * the helper instance saved at bind, so unbind must follow a bind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

class PanelIntroductionShowPresenter : PanelIntroductionBasePresenter() {
    private lateinit var mPageVisibleHelper: FragmentPageVisibleHelper
    private lateinit var mAdTemplate: DetailInfo

    /**
     * Created once per presenter and reused across binds, so unRegisterListener receives the same
     * instance that was registered.
     */
    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListenerAdapter() {
        override fun onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment)
        }
    }

    override fun onBind() {
        super.onBind()
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper
        mPageVisibleHelper.registerListener(mPageVisibleListener)
        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate

    }

    override fun onUnbind() {
        super.onUnbind()
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener)
    }
}
