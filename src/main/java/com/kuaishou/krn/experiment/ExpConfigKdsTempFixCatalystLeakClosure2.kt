/*
 * Exposes the KdsTempFixCatalystLeak switch as a singleton zero-argument function that returns a
 * Boolean.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

object ExpConfigKdsTempFixCatalystLeakClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // The default is false, and false is also returned when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("KdsTempFixCatalystLeak", false) ?: false
    }
}
