/*
 * Returns the enableUiManagerOnTurboModule switch, or false when the switch manager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigEnableUiManagerOnTurboModuleClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableUiManagerOnTurboModule", false) ?: false
  }

}
