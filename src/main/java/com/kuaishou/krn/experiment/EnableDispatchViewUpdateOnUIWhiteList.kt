/*
 * Reads the KdsEnableDispatchViewUpdateOnUIWhiteList switch as a typed
 * KdsEnableDispatchViewUpdateOnUIWhiteList object. The object is invoked like a function, and each
 * call reads the switch manager again, with nothing cached.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableDispatchViewUpdateOnUIWhiteList : () -> KdsEnableDispatchViewUpdateOnUIWhiteList {
    override fun invoke(): KdsEnableDispatchViewUpdateOnUIWhiteList {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableDispatchViewUpdateOnUIWhiteList::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as KdsEnableDispatchViewUpdateOnUIWhiteList
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // The anonymous TypeToken subclass keeps the generic type available at runtime for
        // parsing. A missing switch manager or a null value each yield a whitelist built from an
        // empty list.
        return iKSwitch?.getValue("KdsEnableDispatchViewUpdateOnUIWhiteList",
            object : TypeToken<KdsEnableDispatchViewUpdateOnUIWhiteList>() {}.type,
            KdsEnableDispatchViewUpdateOnUIWhiteList(emptyList()))
            ?: KdsEnableDispatchViewUpdateOnUIWhiteList(emptyList())
    }
}
