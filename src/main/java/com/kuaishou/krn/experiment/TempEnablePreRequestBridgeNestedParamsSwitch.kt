/*
 * Reads the boolean switch "tempEnablePreRequestBridgeNestedParams", returning false by default
 * and when the config has no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object TempEnablePreRequestBridgeNestedParamsSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("tempEnablePreRequestBridgeNestedParams", false)
        } ?: false
    }
}
