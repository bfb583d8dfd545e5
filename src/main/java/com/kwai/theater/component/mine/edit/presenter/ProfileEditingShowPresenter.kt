/*
 * Logs a page-show event for the profile editing page the first time the page becomes visible. It
 * does this by adding a listener to the caller's FragmentPageVisibleHelper on bind and removing it
 * on unbind.
 */
package com.kwai.theater.component.mine.edit.presenter

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

class ProfileEditingShowPresenter : ProfileEditingBasePresenter() {

    private var mPageVisibleHelper: FragmentPageVisibleHelper? = null

    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListenerAdapter() {
        // The flag lives in the single listener the presenter keeps, so unbinding and binding
        // again logs no second show event.
        private var mIsFirstVisible: Boolean = true

        override fun onPageVisible() {
            if (mIsFirstVisible) {
                mIsFirstVisible = false
                ConanLogReporter.logPageShowEvent(mCallerContext!!.mFragment)
            }
        }
    }

    override fun onBind() {
        super.onBind()
        // The helper is kept so that onUnbind removes the listener from the same helper it was
        // added to.
        mPageVisibleHelper = mCallerContext?.mFragmentPageVisibleHelper
        mPageVisibleHelper?.registerListener(mPageVisibleListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        mPageVisibleHelper?.unRegisterListener(mPageVisibleListener)
    }
}
