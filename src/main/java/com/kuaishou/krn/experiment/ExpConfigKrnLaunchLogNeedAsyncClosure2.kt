/*
 * Reads the krnLaunchLogNeedAsync switch as a Boolean, querying the switch manager each time it is
 * invoked.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

/**
 * @功能: KRN日志系统，打印流程需要异步执行
 */
object ExpConfigKrnLaunchLogNeedAsyncClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // The default is true, and true is also returned when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnLaunchLogNeedAsync", true) ?: true
    }
}
