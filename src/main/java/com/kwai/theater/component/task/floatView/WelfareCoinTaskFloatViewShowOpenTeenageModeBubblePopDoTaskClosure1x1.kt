/*
 * Popup visibility listener: on show it saves a flag through KvUtils and posts updatePopPosition
 * to the popup view, so positioning runs on a later main-loop pass rather than inside onShow.
 * Dismiss does nothing.
 */
package com.kwai.theater.component.task.floatView

import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WelfareCoinTaskFloatViewShowOpenTeenageModeBubblePopDoTaskClosure1x1(private val floatView: WelfareCoinTaskFloatView) :
    PopupInterface.OnVisibilityListener {

    override fun onDismiss(popup: Popup, params: Int) {
    }

    override fun onShow(popup: Popup) {
        popup.getPopupView()?.post {
            floatView.updatePopPosition(popup.getPopupView()!!)
        }
        KvUtils.saveWelfareBubbleShow()
    }
}
