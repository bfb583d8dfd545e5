/*
 * Reads the kop_clean_unbind_dir switch from ExpConfig on each call, passing true as the default.
 */
package com.kwai.kxb.service

/**
 * 实验配置项是否开启卸载清理
 */
internal object ExpConfigIsUnbindCleanEnabledClosure2 : () -> Boolean {
    override operator fun invoke() = ExpConfig.getSwitch("kop_clean_unbind_dir", Boolean::class.java, true)
}
