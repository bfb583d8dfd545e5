/*
 * Reacts to the weak pendant's hint bubble being shown. It posts a repositioning of the bubble to
 * a later message on the popup view's thread, records the showing in key-value storage, and
 * ignores dismissal.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WeakHintBubbleVisibilityListener constructor(
    private val pendant: WelfareWeakPendantView
) : PopupInterface.OnVisibilityListener {
    companion object {
        private fun onShowPosition(
            view: WelfareWeakPendantView,
            popup: Popup
        ): Unit {
            // popupView is read when the posted message runs and passed on without a non-null
            // assertion.
            view.updatePopPosition(popup.popupView)
        }
    }

    override fun onShow(popup: Popup) {
        popup.popupView?.post {
            onShowPosition(pendant, popup)
        }
        // Saved whether or not a repositioning was posted.
        KvUtils.saveWelfareBubbleShow()
    }

    override fun onDismiss(popup: Popup, result: Int) {}
}
