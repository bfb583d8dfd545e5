/*
 * Reads the krnEnableUseSafelyLibraryLoader switch; a missing switch manager yields false, so the
 * loader stays off by default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

/**
 * 是否使用 SafelyLibraryLoader
 */
object ExpConfigEnableUseSafelyLibraryLoaderClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnEnableUseSafelyLibraryLoader", false) ?: false
  }
}
