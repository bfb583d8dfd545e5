/*
 * Implements ISwitchService by forwarding JSON and typed switch lookups to the switchManager in
 * KrnInternalManager's config. It returns the caller's default when that manager is absent or its
 * answer is null. Each method first asks PatchProxy for a result and runs its own body only when
 * PatchProxy hands back the PatchProxyResult class itself.
 */
package com.kuaishou.krn.apm.pageswitch

import com.google.gson.JsonElement
import com.kuaishou.kds.tools.ISwitchService
import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.reflect.Type

class KrnSwitchManager : ISwitchService {
    override fun getJsonElement(projectName: String?, key: String?, defaultValue: JsonElement?): JsonElement? {
        val proxyResult = PatchProxy.applyThreeRefs(projectName, key, defaultValue, this,
                KrnSwitchManager::class.java, "2")
        // The PatchProxyResult class object is the sentinel for no override; any other value, null
        // included, is returned as is.
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as JsonElement?
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getJsonElement(projectName, key, defaultValue) ?: defaultValue
    }

    override fun <T : Any?> getValue(projectName: String?, key: String?, typeOfT: Type?, defaultValue: T): T {
        val proxyResult = PatchProxy.applyFourRefs(projectName, key, typeOfT, defaultValue, this,
                KrnSwitchManager::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as T
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getValue(projectName, key, typeOfT, defaultValue) ?: defaultValue
    }
}
