/*
 * Reads the KDSSub Boolean switch from ExpConfig, with false as the default.
 */
package com.kwai.kxb.service

internal object SupportMainSub : () -> Boolean {
    override fun invoke(): Boolean = ExpConfig.getSwitch("KDSSub", Boolean::class.java, false)

}
