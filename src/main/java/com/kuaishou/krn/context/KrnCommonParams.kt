/*
 * Turns the log parameters of the KrnContext bound to a root tag into a string-keyed map for
 * ICommonParams, falling back to the current context when the tag has none.
 */
package com.kuaishou.krn.context

import com.google.gson.reflect.TypeToken
import com.kuaishou.kds.tools.ICommonParams
import com.kuaishou.krn.KrnManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KrnCommonParams: ICommonParams {
    override fun getCommonParams(rootTag: Int): MutableMap<String, Any> {
        // A result other than the PatchProxyResult class sentinel replaces the whole body.
        val proxyResult = PatchProxy.applyInt(KrnCommonParams::class.java, "1", this, rootTag)
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as MutableMap<String, Any>
        }
        val krnContext = KrnContextUtils.getKrnContext(rootTag)
        val logParams = KrnContextUtils.getLogParams(krnContext
            ?: KrnContextUtils.getCurrentKrnContext(null))
        // An empty string means no context was found, so an empty mutable map is returned.
        return if (logParams.isEmpty()) {
            mutableMapOf()
        } else {
            KrnManager.get().gson.fromJson(logParams, object : TypeToken<Map<String, Any>>() {}.type)
        }
    }
}
