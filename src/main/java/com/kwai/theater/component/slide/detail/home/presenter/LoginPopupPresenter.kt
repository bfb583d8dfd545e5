/*
 * Disables page switching on the home view pager while a popup with one of the three listed login
 * ids is shown, and enables it again when that popup hides; both calls pass 16. The popup listener
 * is registered with the popup registry on bind and unregistered on unbind, so only popups shown
 * while bound are seen.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.app.Activity
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.framework.popup.PopupRegistry
import com.kwai.theater.framework.popup.common.PopupController
import com.kwai.theater.framework.popup.common.PopupLifecycleListener

class LoginPopupPresenter : HomePresenterBase() {
    private val loginTypes =
        listOf("newUserLogin", "newKwaiUserLogin", "oldUserLogin")

    override fun onBind() {
        super.onBind()
        PopupRegistry.register(popupListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        PopupRegistry.unregister(popupListener)
    }

    /**
     * Initialised at construction, so it already exists when onBind registers it.
     */
    private val popupListener = object : PopupLifecycleListener {
        override fun onShow(activity: Activity, popup: PopupController) {
            if (isLoginType(popup.popupId)) {
                homeView.viewPager.setPageSwitchEnabled(
                    false,
                    16
                )
            }
        }

        override fun onHide(activity: Activity, popup: PopupController) {
            if (isLoginType(popup.popupId)) {
                homeView.viewPager.setPageSwitchEnabled(true, 16)
            }
        }

        override fun onDismiss(activity: Activity, popup: PopupController) {
        }
    }

    /**
     * Exact, case-sensitive match against the three ids; any other popup id leaves paging
     * untouched.
     */
    private fun isLoginType(popupId: String) = loginTypes.contains(popupId)
}
