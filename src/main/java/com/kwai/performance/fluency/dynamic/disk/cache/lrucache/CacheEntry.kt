/*
 * Holds one cache key's bookkeeping: file size, access time, hit and miss counts, and a counter
 * raised at most once per formatted date. Gson maps the fields by their SerializedName names,
 * while toJsonString builds JSON with the same names by hand on the thread's reused StringBuilder.
 * resetLoginNoUseCount zeroes that counter and refreshes the access time.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.lrucache

import com.google.gson.annotations.SerializedName
import com.kwai.performance.fluency.dynamic.disk.cache.holder.CacheEntryStringBuilderHolder
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils

/**
 *
 * 缓存条目， 用于记录所有缓存条目的信息
 *
 *
 */
class CacheEntry(
	@SerializedName("key") @JvmField val key: String,
	@SerializedName("fileSize") @JvmField var fileSize: Long,

	@SerializedName("loginNoUseCount")
	@JvmField var loginNoUseCount: Int = 0,

	@SerializedName("lastAccessTime")
	@JvmField var lastAccessTime: Long = System.currentTimeMillis(),

	@SerializedName("isReNew")
	@JvmField var isRewNew: Boolean = false,

	@SerializedName("hitCount")
	@JvmField var hitCount: Int = 0,

	@SerializedName("missCount")
	@JvmField var missCount: Int = 0,

	@SerializedName("lastLoginNoUseCountUpdateDate")
	@JvmField var lastLoginNoUseCountUpdateDate: String = DDCCacheUtils.formattedCurrentDate
) {

	fun incrementLoginNoUseCount(): Boolean {
		val currentDate = DDCCacheUtils.formattedCurrentDate
		// Comparing against the stored date makes repeat calls on the same date return false
		// without counting. For example, three calls on one date raise the count by one.
		if (currentDate != lastLoginNoUseCountUpdateDate) {
			loginNoUseCount++
			lastLoginNoUseCountUpdateDate = currentDate
			return true
		}
		return false
	}

	fun resetLoginNoUseCount() {
		loginNoUseCount = 0
		lastAccessTime = System.currentTimeMillis()
	}

	fun toJsonString(): String {
		val sb = CacheEntryStringBuilderHolder.get()
		sb.append("{\"key\":\"")
			.append(key)
			.append("\",\"lastLoginNoUseCountUpdateDate\":\"")
			.append(lastLoginNoUseCountUpdateDate)
			.append("\",\"fileSize\":")
			.append(fileSize)
			.append(",\"loginNoUseCount\":")
			.append(loginNoUseCount)
			.append(",\"lastAccessTime\":")
			.append(lastAccessTime)
		
		// The optional fields are written only when they differ from their defaults, so false and
		// zero values are left out.
		if (isRewNew) {
			sb.append(",\"isReNew\":").append(isRewNew)
		}
		if (hitCount != 0) {
			sb.append(",\"hitCount\":").append(hitCount)
		}
		if (missCount != 0) {
			sb.append(",\"missCount\":").append(missCount)
		}
		sb.append("}")
		// toString copies the buffer, so the returned string survives later reuse of the shared
		// builder.
		return sb.toString()
	}
}
