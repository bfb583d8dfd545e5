package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import fw.ClickCallback

object ExpConfigEnableBusinessPreloadCodeCacheClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        // Business code cache preload stays off unless the switch explicitly sets it true.
        return KrnInternalManager.getKrnConfig().getSwitchManager()?.getBoolean("krnEnableBusinessPreloadCodeCache", false) ?: false
    }
}
