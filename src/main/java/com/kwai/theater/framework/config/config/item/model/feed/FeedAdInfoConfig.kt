/*
 * Wraps the feed ad settings read from the adConfig JSON key, with a new FeedAdConfig by default.
 */
package com.kwai.theater.framework.config.config.item.model.feed

import com.google.gson.annotations.SerializedName

class FeedAdInfoConfig {
    /**
     * 广告相关配置
     */
    @SerializedName("adConfig")
    var adConfig = FeedAdConfig()

    override fun toString(): String {
        return "FeedAdInfoConfig(adConfig=$adConfig)"
    }
}
