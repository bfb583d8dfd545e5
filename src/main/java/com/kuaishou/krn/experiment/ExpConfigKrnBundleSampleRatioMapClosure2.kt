/*
 * Returns the krnBundleSampleRatioMap switch as a String-to-Double map each time the singleton is
 * invoked.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import com.google.gson.reflect.TypeToken as ConnectionWaiter
import kotlin.jvm.internal.Lambda


object ExpConfigKrnBundleSampleRatioMapClosure2 : Lambda<Map<String, Double>>(0), ClickCallback<Map<String, Double>> {
    override fun invoke(): Map<String, Double> {
        // The TypeToken keeps the Map<String, Double> generic type for getValue. Without a switch
        // manager, the result is an empty map.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnBundleSampleRatioMap",
            object : ConnectionWaiter<Map<String, Double>>() {}.type,
            emptyMap<String, Double>()
        )?: emptyMap<String, Double>()
    }

}
