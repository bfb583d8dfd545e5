/*
 * When a popup is shown, this listener schedules the weak pendant to position the popup's view and
 * notifies AppUtils that a popup appeared.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.popup.common.PopupController
import com.kwai.theater.framework.popup.common.PopupListener

class SimplePopupShowListener(private val pendant: WelfareWeakPendantView) : PopupListener {
    override fun onPopupShow(popup: PopupController) {
        // The local copy allows the null check without !!. The posted runnable reads popup.view
        // again when it runs.
        val popupView = popup.view
        if (popupView != null) {
            popupView.post(Runnable { showPopupView(this.pendant, popup) })
        }
        // The notification is sent whether or not a view was posted.
        AppUtils.notifyPopupShown()
    }

    override fun onPopupDismiss(popup: PopupController, reason: Int) {
    }

    companion object {
        private fun showPopupView(pendant: WelfareWeakPendantView, popup: PopupController) {
            pendant.positionViewStatic(popup.view)
        }
    }
}
