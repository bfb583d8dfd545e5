/*
 * Returns the kxb_valid_check switch from ExpConfig on each call, with false as the default.
 */
package com.kwai.kxb.service

/**
 * 实验配置是否开启 bundle 校验逻辑
 */
internal object ExpConfigIsValidCheckEnabledClosure2 : () -> Boolean {
    override operator fun invoke() = ExpConfig.getSwitch("kxb_valid_check", Boolean::class.java, false)
}
