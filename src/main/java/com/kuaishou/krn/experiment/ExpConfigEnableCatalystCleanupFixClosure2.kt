/*
 * Reads the KdsEnableCatalystCleanupFix boolean switch, which is on by default and also true
 * without a switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableCatalystCleanupFixClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableCatalystCleanupFix", true) ?: true
    }
}
