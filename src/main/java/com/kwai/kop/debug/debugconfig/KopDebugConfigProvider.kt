package com.kwai.kop.debug.debugconfig

/**
 * Debug 配置信息的提供者，可以提供内容给外部的调试页面
 */
interface KopDebugConfigProvider {

    // 外部的配置
    val config: KopDebugConfig

}
