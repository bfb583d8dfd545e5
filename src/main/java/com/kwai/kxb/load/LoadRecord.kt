/*
 * Carries one bundle load toward the stats event, with setters for its source, timing, version and
 * outcome. Of its two properties, Gson writes only bundleId, under the name "bundleId".
 */
package com.kwai.kxb.load

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.BundleInfo

class LoadRecord {
	/**
	 * Transient, so Gson leaves the loaded bundle info out of the serialized record. LoadReporter
	 * reads it to fill in the version, hash, cost and source.
	 */
	@Transient
	var loadEntity: BundleInfo? = null
	@SerializedName("bundleId")
	var bundleId: String = ""

	fun setSource(source: BundleSource?) {}

	fun setPlatformType(value: PlatformType) {}

	fun setLoadCode(loadCode: Int) {}

	fun setLoadMessage(loadMessage: String?) {}

	fun setResult(result: Int) {}

	fun setStartTime(startTime: Long) {}

	fun setDownloadTime(downloadTime: Long?) {}

	fun setSuccess(success: Boolean) {}

	fun setFromCache(fromCache: Boolean) {}

	fun setDuration(duration: Long) {}

	fun setCostTime(costTime: Long?) {}

	fun setVersionCode(versionCode: Int?) {}

	fun setBundleHash(bundleHash: String?) {}

	fun setPreloadTime(preloadTime: Long) {}

	fun setAppCreateTime(appCreateTime: Long) {}

	fun setAppLaunchFinishTime(appLaunchFinishTime: Long) {}
}
