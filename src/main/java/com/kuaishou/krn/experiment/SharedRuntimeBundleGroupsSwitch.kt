/*
 * Reads the "KdsEnableShareRuntime" switch as a list of KdsSharedRuntimeBundleGroup, decoded
 * through a Gson TypeToken so the generic element type is kept at runtime.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.google.gson.reflect.TypeToken as TypeReference

object SharedRuntimeBundleGroupsSwitch : () -> List<KdsSharedRuntimeBundleGroup> {
    override fun invoke(): List<KdsSharedRuntimeBundleGroup> {
        KrnInternalManager.getKrnConfig().switchManager?.let { switchManager ->
            object : TypeReference<List<KdsSharedRuntimeBundleGroup>>() {}.let {
                // A null result skips this return and falls through to enableRuntimeSharedForAll
                // below, the same value used when there is no switch manager.
                switchManager.getValue("KdsEnableShareRuntime", it.type, enableRuntimeSharedForAll)?.let {
                    return it
                }
            }
        }
        return enableRuntimeSharedForAll
    }
}
