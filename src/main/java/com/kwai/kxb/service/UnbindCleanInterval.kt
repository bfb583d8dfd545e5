/*
 * Reads the ksk_unbind_clean_interval Long switch from ExpConfig, with 0 as the default.
 */
package com.kwai.kxb.service

internal object UnbindCleanInterval : () -> Long {
    override fun invoke(): Long = ExpConfig.getSwitch(
        "ksk_unbind_clean_interval", Long::class.java, 0L
    )

}
