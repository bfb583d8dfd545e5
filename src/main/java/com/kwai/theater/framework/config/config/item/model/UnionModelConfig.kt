/*
 * Gson-mapped settings for one union model: its type name, expiry duration, render style and ECPM
 * discount multiplier. Each field keeps its initializer when the JSON has no such key.
 */
package com.kwai.theater.framework.config.config.item.model

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

class UnionModelConfig {
    /**
     * 联运model类型
     */
    @SerializedName("name")
    var name: String = ""

    /**
     * model过期时长
     */
    @SerializedName("expirationTime")
    var expirationTime: Long = TimeUnit.HOURS.toMillis(6)

    /**
     * 渲染部分配置
     */
    @SerializedName("renderStyle")
    var renderStyle: RenderStyle = RenderStyle()

    @SerializedName("ecpmDiscountMultiply")
    var ecpmDiscountMultiply: Double = 1.0

    override fun toString(): String {
        // Only name and expirationTime are printed; renderStyle and ecpmDiscountMultiply do not
        // appear in the text.
        return "UnionModelConfig(name='$name', expirationTime=$expirationTime)"
    }
}
