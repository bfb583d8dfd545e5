/*
 * Collects start and end timestamps for the hy initialization stages, serialized by Gson, and each
 * one stays null until its stage is recorded.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * @desc hy_init相关的埋点信息
 */
class HyInitInfo {
  /**
   * hy_init的打点
   */
  @SerializedName("hy_init_start")
  var hyInitStart: Long? = null

  @SerializedName("hy_init_end")
  var hyInitEnd: Long? = null

  /**
   * hy_cacheInit的打点
   */
  @SerializedName("hy_cacheInit_start")
  var hyCacheInitStart: Long? = null

  @SerializedName("hy_cacheInit_end")
  var hyCacheInitEnd: Long? = null

  /**
   * hy_appLife的打点
   */
  @SerializedName("hy_appLife_end")
  var hyAppLifeEnd: Long? = null

  /**
   * checkHyStorage的打点
   */
  @SerializedName("hy_storage_start")
  var hyStorageStart: Long? = null

  @SerializedName("hy_storage_end")
  var hyStorageEnd: Long? = null
}
