/*
 * Reads ksk_unbind_clean_interval from ExpConfig as a Long on each call, with 0 as the default.
 */
package com.kwai.kxb.service

/**
 * 实验配置项：卸载清理的时间间隔
 */
internal object ExpConfigUnbindCleanIntervalClosure2 : () -> Long {
    override operator fun invoke() = ExpConfig.getSwitch("ksk_unbind_clean_interval", Long::class.java, 0L)
}
