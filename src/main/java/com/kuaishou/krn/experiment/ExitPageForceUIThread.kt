/*
 * Looks up a switch that defaults to true, so the behavior stays on when the key is unset or the
 * config has no switchManager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ExitPageForceUIThread : () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, ExitPageForceUIThread::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }

        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsExitPageForceUIThread", true) ?: true
    }
}
