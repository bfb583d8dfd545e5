/*
 * Reports the kdsEnableCopyLaunchModel switch as a Boolean. It is looked up through
 * KrnInternalManager's config on each call, with nothing cached.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKdsCopyLaunchModel : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKdsCopyLaunchModel::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // False when the config has no switch manager; otherwise returns the switch value, with
        // false as its default.
        return iKSwitch != null && iKSwitch.getBoolean("kdsEnableCopyLaunchModel", false)
    }
}
