package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import fw.ClickCallback

object ExpConfigCheckClickNoResponseMinIntervalClosure2 : ClickCallback<Int> {
    override fun invoke(): Int {
        // Returns 2 when the key is unset or the switch manager is absent.
        return KrnInternalManager.getKrnConfig().getSwitchManager()?.getInt("checkClickNoResponseMinInterval", 2) ?: 2
    }
}
