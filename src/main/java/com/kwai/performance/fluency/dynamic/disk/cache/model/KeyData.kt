/*
 * Per-key statistics stored in CacheRootPathData.keyDataArray, covering hit and miss counts,
 * loginNoUseCount and a hasMarkedClean flag. All fields are mutable, and every one except key
 * defaults to zero or false.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class KeyData(
    @SerializedName("key")
    @JvmField
    var key: String,
    @SerializedName("hitCount")
    @JvmField
    var hitCount: Int = 0,
    @SerializedName("missCount")
    @JvmField
    var missCount: Int = 0,
    /**
     * 标记之后登录过的用户数，没有标记之前的数据
     */
    @SerializedName("loginNoUseCount")
    @JvmField
    var loginNoUseCount: Int = 0,
    @SerializedName("hasMarkedClean")
    @JvmField
    var hasMarkedClean: Boolean = false,
) {

}
