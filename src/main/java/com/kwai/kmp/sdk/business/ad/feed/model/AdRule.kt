package com.kwai.kmp.sdk.business.ad.feed.model

import kotlinx.serialization.Serializable

/**
 * 广告规则
 */
@Serializable
data class AdRule(
    /**
     * 规则类型
     */
    val type: RuleType,

    /**
     * 规则值
     */
    val value: Long,

    /**
     * 规则描述（可选）
     */
    val description: String = ""
)
