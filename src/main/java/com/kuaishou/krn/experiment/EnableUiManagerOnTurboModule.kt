/*
 * Returns a boolean switch read from config, defaulting to false when the key is unset or no
 * switchManager exists, unless PatchProxy supplies its own result first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableUiManagerOnTurboModule : () -> Boolean {
  override fun invoke(): Boolean {
    val result = PatchProxy.apply(this, EnableUiManagerOnTurboModule::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Boolean
    }
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableUiManagerOnTurboModule", false) ?: false

  }

}
