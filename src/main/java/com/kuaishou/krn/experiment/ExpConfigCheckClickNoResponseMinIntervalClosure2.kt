/*
 * Returns the checkClickNoResponseMinInterval integer switch; 2 is the default and also the result
 * without a switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigCheckClickNoResponseMinIntervalClosure2 : ClickCallback<Int> {
    override fun invoke(): Int {
        return KrnInternalManager.getKrnConfig().switchManager?.getInt("checkClickNoResponseMinInterval", 2) ?: 2
    }
}
