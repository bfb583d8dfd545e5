/*
 * Reads kop_unbind_clean_delay_time from ExpConfig as a Long, with 10_000 as the default.
 */
package com.kwai.kxb.service

internal object ExpConfigUnbindCleanDelayTimeClosure2 : () -> Long {
    override operator fun invoke() = ExpConfig.getSwitch("kop_unbind_clean_delay_time", Long::class.java, 10_000L)
}
