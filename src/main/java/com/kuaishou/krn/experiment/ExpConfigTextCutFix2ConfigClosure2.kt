/*
 * Reads the krnEnableTextCutFix2 switch as a PageSwitchConfig parsed through a Gson type token,
 * logs the resolved value, and returns it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.apm.pageswitch.PageSwitchConfig
import com.kuaishou.krn.logcat.KrnLog
import com.google.gson.reflect.TypeToken as TypeReference

object ExpConfigTextCutFix2ConfigClosure2 : () -> PageSwitchConfig {

    override fun invoke(): PageSwitchConfig {
        // A new default PageSwitchConfig is built for the lookup and another when switchManager is
        // null, so callers never share one default instance.
        val switchConfig = KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnEnableTextCutFix2",
            object : TypeReference<PageSwitchConfig>() {}.type,
            PageSwitchConfig(),
        ) ?: PageSwitchConfig()
        // Logged at warning level on every invocation, so frequent callers produce one log line
        // each time.
        KrnLog.w("key=krnEnableTextCutFix2 value=${switchConfig.toString()}")
        return switchConfig
    }
}
