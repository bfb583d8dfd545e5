/*
 * Reports a page-show event for the profile editing fragment the first time its page becomes
 * visible. onBind registers a listener with the fragment's visibility helper, and onUnbind removes
 * it from that same helper.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

class ProfileEditingShowPresenter : ProfileEditingBasePresenter() {

    private var mPageVisibleHelper: FragmentPageVisibleHelper? = null

    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListenerAdapter() {
        // This flag lives in the listener field, so it survives unbind and rebind, and each
        // presenter instance logs at most once.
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

        // The helper is kept in a field so that onUnbind unregisters from the same helper the
        // listener was registered with.
        mPageVisibleHelper = mCallerContext?.mFragmentPageVisibleHelper
        mPageVisibleHelper?.registerListener(mPageVisibleListener)
    }

    override fun onUnbind() {
        super.onUnbind()

        mPageVisibleHelper?.unRegisterListener(mPageVisibleListener)
    }
}
