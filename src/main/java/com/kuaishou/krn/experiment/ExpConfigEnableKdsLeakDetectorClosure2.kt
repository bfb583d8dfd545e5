/*
 * Enables the leak detector only when dev mode is off and the kdsEnableLeakDetector switch is
 * true, and returns false when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage
import kotlin.Function0 as ClickCallback

object ExpConfigEnableKdsLeakDetectorClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return !KrnDebugStorage.get().isDevModeEnabled && KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableLeakDetector", false) ?: false
  }
}
