/*
 * Reacts to the task pendant's hint bubble being shown. It defers repositioning the bubble against
 * the pendant to a later message on the view's UI thread, records the showing in key-value
 * storage, and ignores dismissal.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class TaskHintBubbleVisibilityListener constructor(
    private val pendant: WelfareTaskPendantView
) : PopupInterface.OnVisibilityListener {
    companion object {
        private fun onShowPosition(
            view: WelfareTaskPendantView,
            popup: Popup
        ): Unit {
            // The non-null assertion relies on onShow posting this only when popupView was
            // non-null.
            view.updatePopPosition(popup.popupView!!)
        }
    }

    override fun onShow(popup: Popup) {
        popup.popupView?.post {
            onShowPosition(pendant, popup)
        }
        // Recorded even when popupView is null and no repositioning is posted.
        KvUtils.saveWelfareBubbleShow()
    }

    override fun onDismiss(popup: Popup, result: Int) {}
}
