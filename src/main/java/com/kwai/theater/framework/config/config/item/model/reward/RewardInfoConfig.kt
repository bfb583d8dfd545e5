/*
 * Wraps the reward ad settings read from the adConfig key, with a default RewardAdConfig.
 */
package com.kwai.theater.framework.config.config.item.model.reward

import com.google.gson.annotations.SerializedName

class RewardInfoConfig {
    /**
     * 广告相关配置
     */
    @SerializedName("adConfig")
    var adConfig: RewardAdConfig = RewardAdConfig()
}
