/*
 * Mutable record of one bundle load that becomes the payload of the load-result stat event. The
 * SerializedName keys fix the reported field names, so a property can be renamed safely, but
 * changing an annotation changes the report.
 */
package com.kwai.kxb.load

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo

class BundleLoadStep {
  @SerializedName("bizType")
  var bizType: PlatformType = PlatformType.KDS_REACT

  @SerializedName("bundleId")
  var bundleId: String = ""

  @SerializedName("cacheType")
  var cacheType: String? = null

  //bundle加载的结果
  @SerializedName("result")
  var result: Int = 0

  @SerializedName("bundleSource")
  var bundleSource: BundleSource? = null

  //业务包版本号
  @SerializedName("bundleVersion")
  var versionName: String? = null
  @SerializedName("bundleVersionCode")
  var versionCode: Int? = null
  @SerializedName("taskId")
  var taskId: Long? = null

  @SerializedName("startTime")
  var startTime: Long = 0
  @SerializedName("loadStartTime")
  var loadStartTime: Long? = null //加载接口调用开始时间
  @SerializedName("endTime")
  var endTime: Long = 0
  /**
   * The property name differs from its reported key, useCacheConfig.
   */
  @SerializedName("useCacheConfig")
  var isResponseCacheUsed = false

  @SerializedName("onlyLocal")
  var onlyLocal: Boolean = false
  /**
   * Reported as low_disk_state; BundleLoadResultReporter sets 1 in low-disk mode and 0 otherwise.
   */
  @SerializedName("low_disk_state")
  var diskMode: Int = 0
  /**
   * Kept out of the event; the reporter copies version, task, source, result and cache type from
   * it before logging.
   */
  @Transient
  var bundleInfo: KxbBundleInfo? = null

  //上次预下载时间
  @SerializedName("lastPreloadTime")
  var lastPreloadTime: Long = 0

  //APP创建时间
  @SerializedName("appCreateTime")
  var appCreateTime: Long = 0
  //APP启动完成时间
  @SerializedName("appLaunchFinishTime")
  var appLaunchFinishTime: Long = 0

}
