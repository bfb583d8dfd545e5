/*
 * Exposes krnBridgeLaunchTimeSampleNumber as a Double through a singleton zero-argument function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

object ExpConfigKrnBridgeLaunchTimeSampleNumberClosure2 : Lambda<Double>(0), ClickCallback<Double> {

    override fun invoke(): Double {
        // 1000000.0 is both the lookup default and the result when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getValue("krnBridgeLaunchTimeSampleNumber", Double::class.java, 1000000.0) ?: 1000000.0
    }
}
