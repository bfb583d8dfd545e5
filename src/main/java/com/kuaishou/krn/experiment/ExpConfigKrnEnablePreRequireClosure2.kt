/*
 * Reads the KrnEnablePreRequire switch, whose key starts with a capital K, as a Boolean on each
 * invocation.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

/**
 * @功能: 是否可以进行PreRequire流程
 */
object ExpConfigKrnEnablePreRequireClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // The default is true, and true is also returned when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("KrnEnablePreRequire", true) ?: true
    }
}
