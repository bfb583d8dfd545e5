/*
 * Reads the KdsEnableDispatchViewUpdateOnUIWhiteList switch as a typed whitelist, using the type
 * from ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2x1 to read the value.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * dispatchViewUpdatesOnUI 指令在 UI 线程执行白名单
 * "KdsEnableDispatchViewUpdateOnUIWhiteList"
 */
object ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2 : ClickCallback<KdsEnableDispatchViewUpdateOnUIWhiteList> {
  override fun invoke(): KdsEnableDispatchViewUpdateOnUIWhiteList {
    // A whitelist with an empty list is both the switch default and the result when switchManager
    // is null.
    return KrnInternalManager.getKrnConfig().
    switchManager?.getValue("KdsEnableDispatchViewUpdateOnUIWhiteList", ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2x1().type, KdsEnableDispatchViewUpdateOnUIWhiteList(listOf())) ?: KdsEnableDispatchViewUpdateOnUIWhiteList(listOf())
  }
}
