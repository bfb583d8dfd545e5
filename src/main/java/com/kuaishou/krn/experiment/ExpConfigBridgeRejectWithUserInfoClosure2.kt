/*
 * Supplies the krnBridgeRejectWithUserInfo boolean switch as a zero-argument function, giving true
 * both as the default and when no switch manager exists.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigBridgeRejectWithUserInfoClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnBridgeRejectWithUserInfo", true) ?: true
    }
}
