/*
 * Reads the kdsEnableClearBitmapMemoryCaches boolean switch, which is on by default and stays true
 * when no manager is present.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableClearBitmapMemoryCachesClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableClearBitmapMemoryCaches", true) ?: true
    }
}
