/*
 * Returns the KDSSub switch from ExpConfig on each call, with false as the default.
 */
package com.kwai.kxb.service

object ExpConfigSupportMainSubClosure2 : () -> Boolean {
    override operator fun invoke(): Boolean {
        return ExpConfig.getSwitch("KDSSub", Boolean::class.java, false)
    }
}
