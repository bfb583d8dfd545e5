/*
 * Reads the krnEnableAsyncSnapshot switch as a Boolean, querying the switch manager on each
 * invocation.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

/**
 * @功能: 异步快照记录功能
 */
object ExpConfigKrnEnableAsyncSnapshotClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // The default is false, and false is also returned when switchManager is null, so the
        // feature stays off.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnEnableAsyncSnapshot", false) ?: false
    }
}
