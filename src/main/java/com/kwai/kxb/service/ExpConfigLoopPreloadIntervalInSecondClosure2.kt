/*
 * Reads loopTimeForRNPreload from ExpConfig as a Long, with 30 * 60 = 1800 as the default.
 */
package com.kwai.kxb.service

/**
 * 周期性预加载bundle的时间间隔（秒）
 */
internal object ExpConfigLoopPreloadIntervalInSecondClosure2 : () -> Long {
    override operator fun invoke() = ExpConfig.getSwitch("loopTimeForRNPreload", Long::class.java, 30 * 60L)
}
