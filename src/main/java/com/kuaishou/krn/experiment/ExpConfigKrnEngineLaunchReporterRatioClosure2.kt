/*
 * Exposes the KrnEngineLaunchReporterRatio switch as a Double through a singleton zero-argument
 * function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

object ExpConfigKrnEngineLaunchReporterRatioClosure2 : Lambda<Double>(0), ClickCallback<Double> {

    override fun invoke(): Double {
        // 0.0 is both the lookup default and the result when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getValue("KrnEngineLaunchReporterRatio", Double::class.java, 0.0) ?: 0.0
    }
}
