/*
 * Fetches the white-screen detection config as KrnWsdConfig from the switch manager, logs it and
 * returns it.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.wsd.KrnWsdConfig
import com.kuaishou.krn.logcat.KrnLog

object KdsWhiteScreenDetectConfig : Function0<KrnWsdConfig> {

    override fun invoke(): KrnWsdConfig {
        val key = "kds_whitescreen_detect_config"
        // A missing switch manager or a null result yields an all-null KrnWsdConfig, so the result
        // is never null.
        val value = KrnInternalManager.krnConfig.switchManager?.getValue(
            key,
            KdsWhiteScreenDetectConfigValueType().type,
            KrnWsdConfig(null, null, null)
        ) ?: KrnWsdConfig(null, null, null)
        KrnLog.w("key=$key, value=$value")
        return value
    }

}
