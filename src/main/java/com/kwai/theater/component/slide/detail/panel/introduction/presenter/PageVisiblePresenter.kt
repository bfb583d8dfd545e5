/*
 * Sends a page-show report for the introduction panel each time the fragment's visibility helper
 * signals that the page became visible. The listener is added to the helper on bind and removed on
 * unbind, using the same listener instance both times.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import com.kwai.theater.component.base.widget.visible.VisibleHelper
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter
import com.kwai.theater.framework.core.visible.VisibleCallback
import com.kwai.theater.framework.core.visible.VisibleListener

class PageVisiblePresenter : IntroductionPresenter() {
    private lateinit var pageVisibleHelper: VisibleHelper
    private lateinit var detailInfo: DetailInfo


    /**
     * A single field-held instance is needed so that removeVisibleListener in onUnbind receives
     * the same object that was added; each onVisible call sends one report for
     * mCallerContext.introductionPanel.
     */
    private val visibleListener: VisibleListener = object : VisibleCallback() {
        override fun onVisible() {
            ConanReporter.reportPageShow(mCallerContext.introductionPanel)
        }
    }

    override fun onBind() {
        super.onBind()
        this.pageVisibleHelper = this.mCallerContext.mFragmentPageVisibleHelper
        pageVisibleHelper.addVisibleListener(this.visibleListener)
        detailInfo = this.mCallerContext.mTubePanelParam.mEnterTemplate
    }

    override fun onUnbind() {
        super.onUnbind()
        pageVisibleHelper.removeVisibleListener(this.visibleListener)
    }
}
