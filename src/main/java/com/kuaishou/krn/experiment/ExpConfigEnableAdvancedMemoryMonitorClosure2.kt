/*
 * Returns true when the KdsEnableAdvancedMemoryMonitor switch is on or KrnDebugStorage reports the
 * memory profile panel enabled; a null manager counts as off, and storage is read only when the
 * switch is false.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage
import kotlin.Function0 as ClickCallback

object ExpConfigEnableAdvancedMemoryMonitorClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return (KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableAdvancedMemoryMonitor", false) ?: false)
                || KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled
    }
}
