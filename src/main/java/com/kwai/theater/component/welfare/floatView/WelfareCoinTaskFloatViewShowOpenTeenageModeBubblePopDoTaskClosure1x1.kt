/*
 * When the teenage-mode bubble popup is shown, schedules its repositioning and records through
 * KvUtils that the bubble was shown; dismissal does nothing.
 */
package com.kwai.theater.component.welfare.floatView

import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WelfareCoinTaskFloatViewShowOpenTeenageModeBubblePopDoTaskClosure1x1(private val view: WelfareCoinTaskFloatView) :
    PopupInterface.OnVisibilityListener {
    override fun onShow(popup: Popup) {
        val contentView = popup.popupView
        // The post runs updatePopPosition after onShow has returned.
        contentView?.post {
            view.updatePopPosition(popup.popupView!!)
        }
        KvUtils.saveWelfareBubbleShow()
    }

    override fun onDismiss(popup: Popup, excludeClick: Int) {
    }
}
