/*
 * Reads the krnEnableBusinessPreloadCodeCache boolean switch, falling back to false both as
 * default and when the manager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableBusinessPreloadCodeCacheClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnEnableBusinessPreloadCodeCache", false) ?: false
    }
}
