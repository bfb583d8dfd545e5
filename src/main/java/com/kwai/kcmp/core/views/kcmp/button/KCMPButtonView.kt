/*
 * Defines the KCMPButton declarative view, which builds fresh ButtonAttr and ButtonEvent objects
 * for the base class.
 */
package com.kwai.kcmp.core.views.kcmp.button

import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.log.KLog

class KCMPButtonView(
) : DeclarativeBaseView<ButtonAttr, ButtonEvent>() {
  override fun viewName(): String {
    KLog.i("KCMPButton", "viewName()")

    return "KCMPButton"
  }

  override fun createAttr(): ButtonAttr {
    return ButtonAttr()
  }

  override fun createEvent(): ButtonEvent {
    return ButtonEvent()
  }

  fun test() {
    KLog.i("KCMPButton", "test()")

    // The call waits until the render view has loaded, and the ?. skips it while renderView is
    // null.
    performTaskWhenRenderViewDidLoad {
      renderView?.callMethod("test", "params")
    }
  }
}
