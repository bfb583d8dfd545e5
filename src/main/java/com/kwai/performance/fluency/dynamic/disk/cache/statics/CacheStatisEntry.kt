/*
 * Holds usage statistics for one cache entry, stored as JSON under one-letter keys that match both
 * the Gson annotations and the hand-written serializer. The login-no-use counter goes up at most
 * once per formatted date and can be reset to zero. Both counter methods return whether they
 * changed anything.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.statics

import com.google.gson.annotations.SerializedName
import com.kwai.performance.fluency.dynamic.disk.cache.holder.CacheEntryStringBuilderHolder
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils

class CacheStatisEntry(
    // 文件大小
    @SerializedName("b")
    var fileSize: Long,

    @SerializedName("c")
    var lastAccessTime: Long = 0L,

    @SerializedName("d")
    var lastMissTime: Long = 0L,

    @SerializedName("e")
    var lastHitTime: Long = 0L,

    @SerializedName("f")
    var lastDeleteTime: Long = 0L,

    @SerializedName("g")
    var loginNoUseCount: Int,

    @SerializedName("h")
    var lastWriteTime: Long = 0L,

    @SerializedName("i")
    var lastLoginNoUseCountUpdateDate: String
) {

    /**
     * Compares against the stored date string, so repeated calls on the same day return false and
     * leave the count unchanged.
     */
    fun incrementLoginNoUseCount(): Boolean {
        val currentDate = DDCCacheUtils.formattedCurrentDate
        if (currentDate != lastLoginNoUseCountUpdateDate) {
            loginNoUseCount++
            lastLoginNoUseCountUpdateDate = currentDate
            return true
        }
        return false
    }

    fun resetLoginNoUseCount(): Boolean {
        if (loginNoUseCount != 0) {
            loginNoUseCount = 0
            return true
        }
        return false
    }

    /**
     * Writes into the builder returned by CacheEntryStringBuilderHolder.get(). Keys b, g and i are
     * always written; zero timestamps are left out.
     */
    fun toJsonString(): String {
        return CacheEntryStringBuilderHolder.get().run {
            append("{\"b\":").append(fileSize)
            if (lastAccessTime != 0L) {
                append(",\"c\":").append(lastAccessTime)
            }
            if (lastMissTime != 0L) {
                append(",\"d\":").append(lastMissTime)
            }
            if (lastHitTime != 0L) {
                append(",\"e\":").append(lastHitTime)
            }
            if (lastDeleteTime != 0L) {
                append(",\"f\":").append(lastDeleteTime)
            }
            append(",\"g\":").append(loginNoUseCount)
            if (lastWriteTime != 0L) {
                append(",\"h\":").append(lastWriteTime)
            }
            append(",\"i\":\"").append(lastLoginNoUseCountUpdateDate).append("\"}")
            toString()
        }
    }
}
