/*
 * Exposes the KdsEnableShareRuntime switch as a list of shared-runtime bundle groups. The list is
 * parsed into the given generic type, and enableRuntimeSharedForAll is the fallback in both cases.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.google.gson.reflect.TypeToken as TypeReference

object ExpConfigSharedRuntimeBundleGroupsClosure2 : () -> List<KdsSharedRuntimeBundleGroup> {

    override fun invoke(): List<KdsSharedRuntimeBundleGroup> {
        // The anonymous TypeToken subclass keeps the full List<KdsSharedRuntimeBundleGroup> type,
        // which erasure would otherwise reduce to a bare List.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "KdsEnableShareRuntime",
            object : TypeReference<List<KdsSharedRuntimeBundleGroup>>() {}.type,
            enableRuntimeSharedForAll,
        ) ?: enableRuntimeSharedForAll
    }
}
