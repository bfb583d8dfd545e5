/*
 * Returns the KdsPreloadDelayTimeMs long switch, with 500 as the default and as the value when
 * switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigKdsPreloadDelayTimeMsClosure2 : ClickCallback<Long> {
    override fun invoke(): Long {
        return KrnInternalManager.getKrnConfig().switchManager?.getLong("KdsPreloadDelayTimeMs", 500L) ?: 500L
    }
}
