/*
 * Names five kinds of ad rule in a serializable enum, stored under camelCase wire names.
 */
package com.kwai.kmp.sdk.business.ad.feed.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RuleType {
    /**
     * 前N集
     */
    @SerialName("firstEpisodes")
    FIRST_EPISODES,

    /**
     * 保护时长
     */
    @SerialName("protectDuration")
    PROTECT_DURATION,

    /**
     * 最后一集
     */
    @SerialName("lastEpisode")
    LAST_EPISODE,

    /**
     * 有效集数
     */
    @SerialName("validEpisodes")
    VALID_EPISODES,

    /**
     * 播放总时长
     */
    @SerialName("totalDuration")
    TOTAL_DURATION
}
