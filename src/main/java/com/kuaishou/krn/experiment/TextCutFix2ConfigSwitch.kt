/*
 * Reads the "krnEnableTextCutFix2" switch as a PageSwitchConfig through a Gson TypeToken and logs
 * the value at warning level before returning it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.pageswitch.PageSwitchConfig
import com.kuaishou.krn.logcat.KrnLog
import com.google.gson.reflect.TypeToken as TypeReference

object TextCutFix2ConfigSwitch : () -> PageSwitchConfig {
    override fun invoke(): PageSwitchConfig {
        val value = KrnInternalManager.getKrnConfig().switchManager?.let { config ->
            object : TypeReference<PageSwitchConfig?>() {}.let {
                // A null from getValue is also caught by the elvis below, so the caller always
                // receives a PageSwitchConfig, at worst a new default one.
                config.getValue("krnEnableTextCutFix2", it.type, PageSwitchConfig())
            }
        } ?: PageSwitchConfig()
        KrnLog.w("key=krnEnableTextCutFix2 value=$value")
        return value
    }
}
