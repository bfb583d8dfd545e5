/*
 * Reads the krnActivityLifecycleOnResumeFallback switch as a Boolean from a singleton
 * zero-argument function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

object ExpConfigKrnCloseActivityLifecycleOnResumeFallbackClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // The default is true, and true is also returned when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnActivityLifecycleOnResumeFallback", true) ?: true
    }
}
