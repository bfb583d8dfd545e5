/*
 * Looks up a boolean switch with a false default. A PatchProxy result other than the sentinel is
 * cast to Boolean and returned instead of the switch.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableUseSafelyLibraryLoader : () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, EnableUseSafelyLibraryLoader::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }

        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnEnableUseSafelyLibraryLoader", false) ?: false
    }

}
