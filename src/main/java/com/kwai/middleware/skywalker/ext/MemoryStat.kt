/*
 * Holds Gson-serialized counters for one memory category: start, end, sample count, total,
 * average, maximum and minimum. The initializer sets max and min to opposite extremes, so the
 * first sample compared against them becomes both.
 */
package com.kwai.middleware.skywalker.ext

import com.google.gson.annotations.SerializedName

internal class MemoryStat : Cloneable {
    /**
     * 平均值
     */
    @SerializedName("avg")
    var avg: Int = 0

    /**
     * 采样次数
     */
    @SerializedName("count")
    var count: Int = 0

    /**
     * 结束时刻值
     */
    @SerializedName("end")
    var end: Int = 0

    /**
     * 开始时刻值
     */
    @SerializedName("start")
    var start: Int = 0

    /**
     * 累计值
     */
    @SerializedName("total")
    var total: Int = 0

    /**
     * 最大值
     */
    @SerializedName("max")
    var max: Int = 0

    /**
     * 最小值
     */
    @SerializedName("min")
    var min: Int = 0

    /**
     * With max at Int.MIN_VALUE and min at Int.MAX_VALUE, any first sample, for example 50, is
     * greater than max and less than min. A stat that never got a sample keeps these extremes.
     */
    init {
        max = Integer.MIN_VALUE
        min = Integer.MAX_VALUE
    }

    /**
     * Object.clone copies all seven int fields, so the copy is independent of the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
