package com.kwai.privacykit.intercept.limiter.model

import com.google.gson.annotations.SerializedName

/**
 * @param quota 限流配置
 * @param excludeBizs 排除的业务列表
 */
data class PrivacyLimiterInfo(
        @SerializedName("allow")
        val allow: Int,
        @SerializedName("quota")
        val quota: PrivacyQuotaInfo?,
        @SerializedName("excludeBizs")
        val excludeBizs: List<String>?
)
