/*
 * Handles the hint bubble popup becoming visible. It posts a position update for the popup view
 * and records through KvUtils that the welfare bubble was shown. The dismiss callback does nothing
 * beyond its PatchProxy check.
 */
package com.kwai.theater.component.welfare.pendant

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WelfareTaskPendantViewShowHideHintBubblePopDoTaskClosure1x1(private val pendantView: WelfareTaskPendantView) :
    PopupInterface.OnVisibilityListener {
    override fun onShow(popup: Popup) {
        if (PatchProxy.applyVoidOneRefs(
                popup,
                this,
                WelfareTaskPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
                "1"
            )
        ) {
            return
        }
        // post defers the update to the view's message queue instead of running it inside onShow.
        // If popupView is null, nothing is posted, but the show is still saved below.
        popup.popupView?.post(Runnable {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    pendantView,
                    popup,
                    null,
                    WelfareTaskPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
                    "3"
                )
            ) {
                return@Runnable
            }
            // popupView is read again when the runnable runs and must be non-null then, because
            // `!!` throws otherwise.
            pendantView.updatePopPosition(popup.popupView!!)
            // Reached only when the PatchProxy check at the start of the runnable returned false.
            PatchProxy.onMethodExit(WelfareTaskPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java, "3")
        })
        // Saved right away in onShow, before the posted position update has run.
        KvUtils.saveWelfareBubbleShow()
    }

    override fun onDismiss(popup: Popup, bySlide: Int) {
        if (PatchProxy.applyVoidObjectInt(
                WelfareTaskPendantViewShowHideHintBubblePopDoTaskClosure1x1::class.java,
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
