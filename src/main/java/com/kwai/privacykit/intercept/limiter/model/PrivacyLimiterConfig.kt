package com.kwai.privacykit.intercept.limiter.model

import com.google.gson.annotations.SerializedName

/**
 * 限流配置
 * @param configVer 配置版本
 * @param limiters key 为限流统一命名，唯一，value为限流详细设置
 * @param configs 限流名称映射配置
 */
data class PrivacyLimiterConfig(
        @SerializedName("version")
        val configVer: String?,
        @SerializedName("limiters")
        val limiters: Map<String, PrivacyLimiterInfo>?,
        @SerializedName("configs")
        val configs: Map<String, Map<String, List<String>>>?
)
