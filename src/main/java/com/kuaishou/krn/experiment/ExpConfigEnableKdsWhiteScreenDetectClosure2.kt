/*
 * Reads the kds_enable_white_screen_detect switch, so white-screen detection stays off by default
 * and also when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * 是否开启白屏检测
 */
object ExpConfigEnableKdsWhiteScreenDetectClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("kds_enable_white_screen_detect", false) ?: false
  }
}
