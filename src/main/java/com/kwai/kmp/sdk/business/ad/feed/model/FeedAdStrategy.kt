package com.kwai.kmp.sdk.business.ad.feed.model

import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so a payload missing any key still decodes; absent rule lists become
 * empty.
 */
@Serializable
data class FeedAdStrategy(
    // 每集有效时长
    // 默认值: 如果服务器没下发，取 5
    val validDurationPerEpisode: Int = 5,
    // Protect 组的逻辑（组间 OR）
    val protectionPolicy: PolicyType = PolicyType.OR,
    val protectionRules: List<AdRule> = emptyList(),
    // Special 组的逻辑（组间 AND）
    val specialPolicy: PolicyType = PolicyType.AND,
    val specialRules: List<AdRule> = emptyList(),
    // Common 组的逻辑（组间 AND）
    val commonPolicy: PolicyType = PolicyType.AND,
    val commonRules: List<AdRule> = emptyList()
)
