/*
 * Records the timings, outcome and cache usage of one resource update run as a Gson-serializable
 * object, with each field written under the key in its SerializedName. Callers stamp wall-clock
 * milliseconds through paired start and end methods for each stage. The isPatch flag sends
 * download, check, apply and error data to either the patch fields or the full-package fields.
 * Fields marked Transient, including isPreload and every Throwable, are kept out of the JSON.
 * copyRequestStepData lets a new context take over the request-stage timings already measured by
 * another.
 */
package com.kwai.kxb.update

import com.google.gson.annotations.SerializedName

/**
 * 资源更新过程中的统计信息存储类
 */
class UpdateStepContext {
  /**
   * Kotlin's Transient makes this a JVM transient field, which Gson skips by default, so it is
   * never serialized.
   */
  @Transient
  var isPreload: Boolean = false

  @SerializedName("result")
  var result: Int? = null

  @SerializedName("upType")
  var upType: String? = null

  @SerializedName("taskId")
  var taskId: Long? = null

  @SerializedName("bundleId")
  var bundleId: String? = null

  /**
   * 仅接受大于 0 的版本号
   */
  @SerializedName("oldVersionCode")
  var oldVersionCode: Int? = null
    set(value) {
      // Null, zero and negative values are silently ignored and the previous value stays. For
      // example, after assigning 5 and then 0, the field still holds 5, and assigning null never
      // clears it.
      if (value != null && value > 0) {
        field = value
      }
    }

  @SerializedName("versionCode")
  var versionCode: Int? = null

  @SerializedName("dPriority")
  var downloadPriority: Int? = null

  @SerializedName("hasLocalSetupCache")
  var hasLocalInstallCache: Boolean = false

  @SerializedName("bizType")
  var bizType: String? = null

  /**
   * The false initializer is overwritten straight away by the init block, so every new instance
   * starts at true.
   */
  @SerializedName("isGetNow")
  var canDownloadImmediately: Boolean = false

  @SerializedName("cancelSource")
  var cancelSource: String? = null

  @SerializedName("version")
  var version: String? = null

  /**
   * 请求阶段耗时
   */
  @SerializedName("reqStepStartTime")
  var reqStepStartTime: Long? = null

  @SerializedName("reqStepEndTime")
  var reqStepEndTime: Long? = null

  @SerializedName("interfaceStartTime")
  var interfaceStartTime: Long? = null

  @SerializedName("interfaceEndTime")
  var interfaceEndTime: Long? = null

  @SerializedName("parseStartTime")
  var parseStartTime: Long? = null

  @SerializedName("parseEndTime")
  var parseEndTime: Long? = null

  @SerializedName("dbEndTime")
  var dbEndTime: Long? = null

  @SerializedName("dbStartTime")
  var dbStartTime: Long? = null

  /**
   * 下载之前的过滤阶段
   */
  @SerializedName("filterStartTime")
  var filterStartTime: Long? = null

  @SerializedName("filterEndTime")
  var filterEndTime: Long? = null

  @SerializedName("requireStepStartTime")
  var requireStepStartTime: Long? = null

  @SerializedName("requireStepEndTime")
  var requireStepEndTime: Long? = null

  /**
   * errorsString and error are independent fields, and nothing shown here derives one from the
   * other. Only the string and errorCode can reach the serialized output.
   */
  @SerializedName("error")
  var errorsString: String? = null
  @Transient
  var error: Throwable? = null
  @SerializedName("errorCode")
  var errorCode: Int? = null

  @SerializedName("patchResult")
  var patchResult: Int? = null

  @SerializedName("fullResult")
  var fullResult: Int? = null

  /**
   * 增量包校验和检查阶段
   */
  @SerializedName("patchCheckStartTime")
  var patchCheckStartTime: Long? = null
  @SerializedName("patchCheckEndTime")
  var patchCheckEndTime: Long? = null

  @SerializedName("patchMode")
  var patchMode: String? = null

  /**
   * 增量包下载阶段
   */
  @SerializedName("patchRequireStartTime")
  var patchDownloadStartTime: Long? = null
  @SerializedName("patchRequireEndTime")
  var patchDownloadEndTime: Long? = null

  @SerializedName("patchError")
  var patchErrorString: String? = null
  @Transient
  var patchError: Throwable? = null
  @SerializedName("patchErrorCode")
  var patchErrorCode: Int? = null

  /**
   * 全量包校验和检查阶段
   */
  @SerializedName("fullCheckStartTime")
  var fullCheckStartTime: Long? = null
  @SerializedName("fullCheckEndTime")
  var fullCheckEndTime: Long? = null

  /**
   * 全量包下载阶段
   */
  @SerializedName("fullRequireStartTime")
  var fullDownloadStartTime: Long? = null
  @SerializedName("fullRequireEndTime")
  var fullDownloadEndTime: Long? = null

  @SerializedName("fullError")
  var fullErrorString: String? = null
  @Transient
  var fullError: Throwable? = null
  @SerializedName("fullErrorCode")
  var fullErrorCode: Int? = null

  /**
   * 增量包安装阶段
   */
  @SerializedName("patchApplyStartTime")
  var patchApplyStartTime: Long? = null
  @SerializedName("patchApplyEndTime")
  var patchApplyEndTime: Long? = null

  /**
   * 全量包安装阶段
   */
  @SerializedName("fullApplyStartTime")
  var fullApplyStartTime: Long? = null
  @SerializedName("fullApplyEndTime")
  var fullApplyEndTime: Long? = null

  /**
   * These are Int? rather than Boolean, so null means the cache was not used and 1 means it was.
   * Gson drops null fields by default, so a key appears only after the matching use method runs.
   */
  @SerializedName("useFullRequireCache")
  private var mUseFullDownloadCache: Int? = null

  @SerializedName("usePatchRequireCache")
  private var mUsePatchDownloadCache: Int? = null

  @SerializedName("useResponseCache")
  private var mUseResponseCache: Int? = null

  /**
   * Initializers and init blocks run in declaration order, so this line runs after the property's
   * own false default and wins over it.
   */
  init {
    canDownloadImmediately = true
  }

  /**
   * Every stamp method overwrites its field with System.currentTimeMillis(). A repeated call keeps
   * only the latest time, and end minus start can be negative if the wall clock moves between
   * calls.
   */
  fun requestStepStart() {
    reqStepStartTime = System.currentTimeMillis()
  }

  fun requestStepEnd() {
    reqStepEndTime = System.currentTimeMillis()
  }

  fun interfaceStart() {
    interfaceStartTime = System.currentTimeMillis()
  }

  fun interfaceEnd() {
    interfaceEndTime = System.currentTimeMillis()
  }

  fun parseStart() {
    parseStartTime = System.currentTimeMillis()
  }

  fun parseEnd() {
    parseEndTime = System.currentTimeMillis()
  }

  fun filterStart() {
    filterStartTime = System.currentTimeMillis()
  }

  fun filterEnd() {
    filterEndTime = System.currentTimeMillis()
  }

  fun requireStepStart() {
    requireStepStartTime = System.currentTimeMillis()
  }

  fun requireStepEnd() {
    requireStepEndTime = System.currentTimeMillis()
  }

  private fun patchCheckStart() {
    patchCheckStartTime = System.currentTimeMillis()
  }

  private fun patchCheckEnd() {
    patchCheckEndTime = System.currentTimeMillis()
  }

  private fun patchDownloadStart() {
    patchDownloadStartTime = System.currentTimeMillis()
  }

  private fun patchDownloadEnd() {
    patchDownloadEndTime = System.currentTimeMillis()
  }

  private fun patchApplyStart() {
    patchApplyStartTime = System.currentTimeMillis()
  }

  private fun patchApplyEnd() {
    patchApplyEndTime = System.currentTimeMillis()
  }

  private fun fullCheckStart() {
    fullCheckStartTime = System.currentTimeMillis()
  }

  private fun fullCheckEnd() {
    fullCheckEndTime = System.currentTimeMillis()
  }

  private fun fullDownloadStart() {
    fullDownloadStartTime = System.currentTimeMillis()
  }

  private fun fullDownloadEnd() {
    fullDownloadEndTime = System.currentTimeMillis()
  }

  private fun fullApplyStart() {
    fullApplyStartTime = System.currentTimeMillis()
  }

  private fun fullApplyEnd() {
    fullApplyEndTime = System.currentTimeMillis()
  }

  fun dbStart() {
    dbStartTime = System.currentTimeMillis()
  }

  fun dbEnd() {
    dbEndTime = System.currentTimeMillis()
  }

  fun useResponseCache() {
    mUseResponseCache = 1
  }

  /**
   * Returns true only after useResponseCache has been called at least once, because nothing shown
   * ever resets the flag to null.
   */
  fun isResponseCacheUsed(): Boolean = mUseResponseCache != null

  /**
   * The patch and full flags are independent, so one run can mark both.
   */
  fun useDownloadCache(isPatch: Boolean) {
    if (isPatch) {
      mUsePatchDownloadCache = 1
    } else {
      mUseFullDownloadCache = 1
    }
  }

  /**
   * The isPatch dispatchers below all follow the same rule: true writes the patch fields, false
   * writes the full fields. For example, downloadStart(true) followed by downloadEnd(false) leaves
   * a patch start with a full end and no matching pair.
   */
  fun downloadStart(isPatch: Boolean) {
    if (isPatch) {
      patchDownloadStart()
    } else {
      fullDownloadStart()
    }
  }

  fun downloadEnd(isPatch: Boolean) {
    if (isPatch) {
      patchDownloadEnd()
    } else {
      fullDownloadEnd()
    }
  }

  /**
   * The Throwable is transient, so only the Int error code from this call ends up in the
   * serialized output.
   */
  fun downloadError(isPatch: Boolean, error: Throwable, errorCode: Int) {
    if (isPatch) {
      this.patchError = error
      this.patchErrorCode = errorCode
    } else {
      this.fullError = error
      this.fullErrorCode = errorCode
    }
  }

  fun checkStart(isPatch: Boolean) {
    if (isPatch) {
      patchCheckStart()
    } else {
      fullCheckStart()
    }
  }

  fun checkEnd(isPatch: Boolean) {
    if (isPatch) {
      patchCheckEnd()
    } else {
      fullCheckEnd()
    }
  }

  fun applyStart(isPatch: Boolean) {
    if (isPatch) {
      patchApplyStart()
    } else {
      fullApplyStart()
    }
  }

  fun applyEnd(isPatch: Boolean) {
    if (isPatch) {
      patchApplyEnd()
    } else {
      fullApplyEnd()
    }
  }

  /**
   * Copies only the request, interface, parse and filter timestamps from the other context. Db,
   * require-step, result, identifier and error fields are left as they are, and null source values
   * overwrite any existing ones.
   */
  fun copyRequestStepData(context: UpdateStepContext) {
    reqStepStartTime = context.reqStepStartTime
    interfaceStartTime = context.interfaceStartTime
    interfaceEndTime = context.interfaceEndTime
    parseStartTime = context.parseStartTime
    parseEndTime = context.parseEndTime
    filterStartTime = context.filterStartTime
    filterEndTime = context.filterEndTime
    reqStepEndTime = context.reqStepEndTime
  }

  /**
   * RESULT_SUCCESS is 1, RESULT_FAIL is 0 and RESULT_CANCEL is -1, all held in the Int-typed
   * result field.
   */
  companion object {
    const val RESULT_SUCCESS = 1
    const val RESULT_FAIL = 0
    const val RESULT_CANCEL = -1

    const val NEW_PRELOAD_CANCEL_LAST_PRELOAD = "new preload"
    const val LOW_DISK_CANCEL_PRELOAD = "low disk"
  }
}
