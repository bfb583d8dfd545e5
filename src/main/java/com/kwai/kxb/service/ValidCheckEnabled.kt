/*
 * Reads the kxb_valid_check Boolean switch from ExpConfig, with false as the default.
 */
package com.kwai.kxb.service

internal object ValidCheckEnabled : () -> Boolean {
    override fun invoke(): Boolean = ExpConfig.getSwitch("kxb_valid_check", Boolean::class.java, false)

}
