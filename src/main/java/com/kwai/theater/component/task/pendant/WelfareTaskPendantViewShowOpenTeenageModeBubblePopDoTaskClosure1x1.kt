/*
 * On show, records the welfare bubble as shown and has the pendant reposition the popup; dismissal
 * does nothing.
 */
package com.kwai.theater.component.task.pendant

import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface

class WelfareTaskPendantViewShowOpenTeenageModeBubblePopDoTaskClosure1x1(
  val pendant: WelfareTaskPendantView
) : PopupInterface.OnVisibilityListener {
  override fun onShow(popup: Popup) {
    popup.popupView?.let { view ->
      view.post { pendant.updatePopPosition(popup.popupView!!) }
    }
    KvUtils.saveWelfareBubbleShow()
  }

  override fun onDismiss(popup: Popup, event: Int) {}
}
