/*
 * Reports the krnEnableHandleJsExceptionsWithNewJudgement switch as a Boolean that defaults to on,
 * read from the switch manager on every invocation of the object.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableHandleJsExceptionsWithNewJudgement : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableHandleJsExceptionsWithNewJudgement::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // A missing switch manager and the getBoolean default both give true, so apart from a
        // patch result only a configured false turns it off.
        return if (iKSwitch != null) iKSwitch.getBoolean(
            "krnEnableHandleJsExceptionsWithNewJudgement",
            true
        ) else true
    }
}
