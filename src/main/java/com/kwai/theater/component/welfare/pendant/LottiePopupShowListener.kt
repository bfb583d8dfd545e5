/*
 * When a popup is shown, this listener schedules the pendant to reposition the popup's view and
 * notifies AppUtils that a popup appeared.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.popup.common.PopupController
import com.kwai.theater.framework.popup.common.PopupListener

class LottiePopupShowListener(private val pendant: WelfareTaskPendantView) :
    PopupListener {
    override fun onPopupShow(popup: PopupController) {
        if (popup.view != null) {
            // post defers adjustViewPosition until after the current work on the view's message
            // queue, rather than running it inside the show callback.
            popup.view!!.post(Runnable { showPopupView(this.pendant, popup) })
        }
        // The notification is sent even when the popup has no view and nothing was posted.
        AppUtils.notifyPopupShown()
    }

    override fun onPopupDismiss(popup: PopupController, reason: Int) {
    }

    companion object {
        private fun showPopupView(pendant: WelfareTaskPendantView, popup: PopupController) {
            pendant.adjustViewPosition(popup.view!!)
        }
    }
}
