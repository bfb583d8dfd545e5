/*
 * Decides whether the upgraded V8 engine is used by combining a remote switch with a config flag,
 * after the hotfix patch check.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableNewV8 : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableNewV8::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        val useNewV8Engine = KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableV8Upgrade", false) ?: false
        // Example: kdsEnableV8Upgrade true and enableKdsPriorityUseV8 true gives false; a null
        // switchManager gives false whatever the flag holds.
        return useNewV8Engine && !KrnInternalManager.getKrnConfig().enableKdsPriorityUseV8
    }
}
