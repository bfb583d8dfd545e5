/*
 * Fetches the white-screen detection config as a KrnWsdConfig and logs it at warning level each
 * time the singleton is invoked.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.wsd.KrnWsdConfig
import com.kuaishou.krn.logcat.KrnLog
import kotlin.Function0 as ClickCallback
import com.google.gson.reflect.TypeToken as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigKdsWhiteScreenDetectConfigClosure2 : Lambda<KrnWsdConfig>(0), ClickCallback<KrnWsdConfig> {
    override fun invoke(): KrnWsdConfig { //查询本地实验
        val switchManager = KrnInternalManager.krnConfig.switchManager
        // The anonymous TypeToken subclass gives getValue the full KrnWsdConfig Type. An all-null
        // config is both the lookup default and the fallback when there is no switch manager.
        val config: KrnWsdConfig = switchManager?.getValue("kds_whitescreen_detect_config", object : ConnectionWaiter<KrnWsdConfig>(){}.type, KrnWsdConfig(null, null, null))
            ?: KrnWsdConfig(null, null, null)
        //打印实验
        KrnLog.w("key=kds_whitescreen_detect_config, value=$config")
        return config
    }
}
