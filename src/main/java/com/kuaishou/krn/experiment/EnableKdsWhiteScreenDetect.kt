/*
 * Reports the snake_case key kds_enable_white_screen_detect as a Boolean from the switch manager,
 * evaluated again each time the object is invoked.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKdsWhiteScreenDetect : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKdsWhiteScreenDetect::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // A missing switch manager and the getBoolean default both yield false.
        return iKSwitch != null && iKSwitch.getBoolean("kds_enable_white_screen_detect", false)
    }
}
