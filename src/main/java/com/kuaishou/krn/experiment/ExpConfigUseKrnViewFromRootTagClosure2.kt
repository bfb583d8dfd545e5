/*
 * Exposes the useKrnViewFromRootTag switch as a Boolean function, giving true when switchManager
 * is null and passing true as the lookup default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigUseKrnViewFromRootTagClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "useKrnViewFromRootTag",
            true,
        ) ?: true
    }
}
