/*
 * Stops the home view pager from being swiped while one of the login popups is on screen, and
 * turns swiping back on when that popup is dismissed. A global popup-state listener is added on
 * bind and removed on unbind, so popup events are acted on only while the presenter is bound.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.app.Activity
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener
import com.kwai.theater.framework.popup.common.Popup

class LoginDialogBlockPresenter : HomeBasePresenter() {
    /**
     * Only popups whose IDs appear in this list touch the pager; all other popups leave it as it
     * is.
     */
    private val mPopupIds: List<String> = listOf("newUserLogin", "newKwaiUserLogin", "oldUserLogin")
    private val mStateListener: IPopupGlobalStateListener = object : IPopupGlobalStateListener {
        override fun onPopupShow(activity: Activity, popup: Popup) {
            if (isPopupShow(popup.getPopupId())) {
                // The same flag value, 16, is passed here and in the dismiss callback.
                mCallerContext.mViewPager.setEnabledWithFlag(false, 16)
            }
        }

        // A discarded popup leaves the pager state unchanged.
        override fun onPopupDiscard(activity: Activity, popup: Popup) {}
        override fun onPopupDismiss(activity: Activity, popup: Popup) {
            if (isPopupShow(popup.getPopupId())) {
                mCallerContext.mViewPager.setEnabledWithFlag(true, 16)
            }
        }
    }

    private fun isPopupShow(id: String): Boolean {
        return mPopupIds.contains(id)
    }

    override fun onBind() {
        super.onBind()
        KwaiPopupGlobalStateManager.addListener(mStateListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        KwaiPopupGlobalStateManager.removeListener(mStateListener)
    }
}
