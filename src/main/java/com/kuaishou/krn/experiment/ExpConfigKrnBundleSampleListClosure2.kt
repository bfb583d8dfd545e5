/*
 * Returns the krnBundleSampleList switch as a list of strings, queried from the switch manager
 * each time the singleton is invoked.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import com.google.gson.reflect.TypeToken as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigKrnBundleSampleListClosure2 : Lambda<List<String>>(0), ClickCallback<List<String>> {
    override fun invoke(): List<String> {
        // An empty list is the default, and it is also returned when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnBundleSampleList",
            object : ConnectionWaiter<List<String>>() {}.type,
            emptyList<String>()
        ) ?: emptyList()

    }
}
