/*
 * Stores parameter maps in a process-wide registry under increasing integer indexes, so a map can
 * travel as one number and be fetched later by that index.
 */
package com.kwai.kmp.sdk.kcmp

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public object ContextParamManager {
    private var paramIndex = 0
    private val paramHolder: MutableMap<Int, Map<String, Any>> = mutableMapOf()

    public val contextParamKey: String = "paramIndexKey"

    public fun getParam(idx: Int, removeImediately: Boolean = true): Map<String, Any>? {
        val param = paramHolder[idx]
        if (removeImediately) {
            paramHolder.remove(idx)
        }
        return param
    }

    public fun putParam(params: Map<String, Any>): Int {
        // Pre-increment makes the first index 1, so 0 is never issued as a key.
        paramHolder[++paramIndex] = params
        return paramIndex
    }

    public fun removeParam(i: Int) {
        paramHolder.remove(i)
    }
}
