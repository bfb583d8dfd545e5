/*
 * Reads the kdsEnableCopyLaunchModel switch, so launchModel copying is off unless the switch is
 * true and switchManager is present.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * 是否开启 launchModel 拷贝
 */
object ExpConfigEnableKdsCopyLaunchModelClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableCopyLaunchModel", false)
      ?: false
  }
}
