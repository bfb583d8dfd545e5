package com.kwai.privacykit.intercept.config

/**
 * Supplies each collaborator separately so an integration can replace any one of them.
 */
interface PrivacyConfigFactory {

    /**
     * 创建 [PrivacyContext]，用于获取插件运行所必需的信息
     */
    fun createContext(): PrivacyContext

    /**
     * 创建 [PrivacyLogger]，用于输出日志
     */
    fun createLogger(): PrivacyLogger

    /**
     * 创建 [PrivacyTracker] 的埋点接口，用于上报拦截数据
     */
    fun createTracker(): PrivacyTracker

    /**
     * 创建 [PrivacyAccessor]，用于获取执行回调和强制拦截配置
     */
    fun createAccessor(): PrivacyAccessor
}
