package com.kwai.privacykit.intercept.config

/**
 * 隐私拦截初始化配置
 */
data class PrivacyConfiguration(
        val logger: PrivacyLogger? = null,
        val tracker: PrivacyTracker? = null,
        val accessor: PrivacyAccessor? = null,
        val context: PrivacyContext? = null
)
