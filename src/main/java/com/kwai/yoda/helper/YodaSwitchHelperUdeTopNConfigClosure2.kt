/*
 * Supplies, as a zero-argument lambda, a UDETopNConfig read from the yoda_ude_topn_config switch,
 * with a reflectively created instance as the default.
 */
package com.kwai.yoda.helper

import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.switchConfig.UDETopNConfig
import kotlin.jvm.internal.Lambda

object YodaSwitchHelperUdeTopNConfigClosure2 : Lambda<UDETopNConfig>(0), () -> UDETopNConfig {

    override fun invoke(): UDETopNConfig {
        val result = PatchProxy.apply(this, YodaSwitchHelperUdeTopNConfigClosure2::class.java, "1")
        // Any answer from PatchProxy replaces the whole switch lookup.
        if (result != PatchProxyResult::class.java) {
            return result as UDETopNConfig
        }
        // Falls back to a fresh instance when no switch or no value is available.
        var config = UDETopNConfig::class.java.newInstance()
        val kwaiSwitch = Azeroth2.switch
        if (kwaiSwitch != null) {
            // The anonymous TypeToken subclass keeps the generic type at runtime so the switch can
            // deserialize the stored value into UDETopNConfig.
            val type = object : TypeToken<UDETopNConfig>() {}.type
            val value = kwaiSwitch.getValue(key = "yoda_ude_topn_config", typeOfT = type, defaultValue = config)
            // A null value keeps the default instance, so the lookup path never returns null.
            if (value != null) {
                config = value
            }
        }
        return config
    }
}
