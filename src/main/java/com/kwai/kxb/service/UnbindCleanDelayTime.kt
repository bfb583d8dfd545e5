/*
 * Reads the kop_unbind_clean_delay_time Long switch from ExpConfig, with 10000 as the default.
 */
package com.kwai.kxb.service

internal object UnbindCleanDelayTime : () -> Long {
    override fun invoke(): Long = ExpConfig.getSwitch(
        "kop_unbind_clean_delay_time", Long::class.java, 10_000L
    )

}
