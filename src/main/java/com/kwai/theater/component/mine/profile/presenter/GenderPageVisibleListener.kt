/*
 * Reports an element-show log event for the gender chooser popup the first time its page becomes
 * visible; later visibility callbacks do nothing.
 */
package com.kwai.theater.component.mine.profile.presenter

import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

class GenderPageVisibleListener : PageVisibleListenerAdapter() {
    /**
     * Per-instance flag, so each newly created listener logs once again.
     */
    private var mIsFirstVisible = true
    override fun onPageVisible() {
        // Only the first time the popup becomes visible is logged
        if (mIsFirstVisible) {
            mIsFirstVisible = false
            ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                    .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                    .setElementName("TUBE_GENDER_CHOOSE_POPUP")
            )
        }
    }
}
