/*
 * Reads the loopTimeForRNPreload switch from ExpConfig as a Long, with 1800 as the default.
 */
package com.kwai.kxb.service

internal object LoopPreloadIntervalInSecond : () -> Long {
    override fun invoke(): Long =
        ExpConfig.getSwitch("loopTimeForRNPreload", Long::class.java, 1800L)
}
