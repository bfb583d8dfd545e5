/*
 * Returns the krnLayoutCacheMaxCount integer switch, and invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigMaxKrnLayoutCacheCountClosure2 : () -> Int {
    private fun onGetMaxKrnLayoutCacheCount(): Int {
        // Returning from inside let exits the reader, so the final 3 is reached only when
        // switchManager is null.
        KrnInternalManager.krnConfig.switchManager?.let{
            return it.getInt("krnLayoutCacheMaxCount", 3)
        }
        return 3
    }

    override fun invoke() = onGetMaxKrnLayoutCacheCount()
}
