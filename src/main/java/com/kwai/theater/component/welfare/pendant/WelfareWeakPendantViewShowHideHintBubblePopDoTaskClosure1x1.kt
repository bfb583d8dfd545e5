/*
 * Handles the weak pendant's hint bubble popup becoming visible. It posts a position update for
 * the popup view and records through KvUtils that the welfare bubble was shown. The dismiss
 * callback has no effect beyond its PatchProxy check.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WelfareWeakPendantViewShowHideHintBubblePopDoTaskClosure1x1(private val pendantView: WelfareWeakPendantView) :
    PopupInterface.OnVisibilityListener {
    override fun onShow(popup: Popup) {
        if (PatchProxy.applyVoidOneRefs(
                popup,
                this,
                WelfareWeakPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
                "1"
            )
        ) {
            return
        }
        // The position update is deferred to the popup view's message queue. A null popupView
        // means no update is posted, yet saveWelfareBubbleShow still runs.
        popup.popupView?.post(Runnable {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    pendantView,
                    popup,
                    null,
                    WelfareWeakPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
                    "3"
                )
            ) {
                return@Runnable
            }
            // popupView is read again when the runnable executes and is passed without a `!!`
            // assertion.
            pendantView.updatePopPosition(popup.popupView)
            // Reached only when the PatchProxy check at the start of the runnable returned false.
            PatchProxy.onMethodExit(WelfareWeakPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java, "3")
        })
        // Recorded immediately in onShow, before the posted update runs.
        KvUtils.saveWelfareBubbleShow()
    }

    override fun onDismiss(popup: Popup, bySlide: Int) {
        if (PatchProxy.applyVoidObjectInt(
                WelfareWeakPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
                "2",
                this,
                popup,
                bySlide
            )
        ) {
            return
        }
    }
}
