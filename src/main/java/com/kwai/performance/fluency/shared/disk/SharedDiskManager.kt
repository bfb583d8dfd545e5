/*
 * Lets this app read files that belong to another installed app, called the opposite app here, by
 * asking that app's content provider for them. A local path becomes a content URI under the
 * opposite app's query authority, with query parameters added. The provider answers with a one-row
 * cursor that holds a result name and, on success, a file URI, which is then opened read-only.
 * Every public open method goes through open, which times each attempt and may report it, then
 * returns a duplicated descriptor, a raw fd or a stream. clearTempZipFiles uses the same gates to
 * ask the provider to delete temp zips, and init must run first because config and application
 * come from it.
 */
package com.kwai.performance.fluency.shared.disk

import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import android.system.Os
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.kwai.performance.monitor.base.CommonConfig
import com.kwai.performance.monitor.base.Monitor
import com.kwai.performance.monitor.base.MonitorLog
import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.performance.monitor.base.async

import java.io.File
import java.io.FileDescriptor
import java.io.InputStream

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * A process-wide singleton, so the filter list and the cached version below are shared by every
 * caller on every thread.
 */
object SharedDiskManager : Monitor<SharedDiskConfig>() {

  internal val config: SharedDiskConfig
    get() = monitorConfig

  /**
   * Computed once on first use and then kept for the life of the process. A null result, which
   * isOppositeAppInstalled reads as not installed, stays null even if the opposite app is
   * installed later. It reads commonConfig, so it must not be touched before init.
   */
  private val oppositeAppVersion: String? by lazy {
    getAppVersionName(
        commonConfig.application, monitorConfig.oppositePackage
    )
  }

  /**
   * A plain ArrayList with no locking; findFileFilter scans it in registration order.
   */
  private val fileFilters: MutableList<IFileFilter> = ArrayList()

  /**
   * Query-parameter and cursor-column names used in the exchange with the opposite app's provider;
   * changing a value changes what the provider receives or which column is read.
   */
  const val KEY_LAUNCH_TIME = "appLaunchTime"
  const val KEY_BIZ_TYPE = "bizType"
  const val KEY_QUERY_RESUKT = "query_result"
  const val KEY_FILE_PATH = "filePath"
  const val KEY_FILE_URI = "fileUri"
  const val KEY_IS_DIR = "isDir"
  const val KEY_FILE_FILTER_CUSTOM_ARG = "fileFilterCustomArg"
  const val KEY_IS_CLEAR_TEMP_FILES = "isClearTempFiles"
  const val KEY_IS_REPORT_ONLY = "isOnlyForReport"


  private const val TAG = "SharedDiskManager"

  private const val LOGGER_KEY = "shared_disk_open_file"
  private const val LOGGER_CLEAR_KEY = "shared_disk_clear_temp_file"

  override fun init(commonConfig: CommonConfig, monitorConfig: SharedDiskConfig) {
    super.init(commonConfig, monitorConfig)
    MonitorLog.i("SharedDiskManager", "init: config=$monitorConfig")

  }

  /**
   * 注册 IFileFilter，用于判断是否支持对文件夹进行zip处理
   */
  fun registerFileFilter(fileFilter: IFileFilter) {
    // Filters are only ever appended and duplicates are kept, so a filter registered earlier wins
    // over a later one in findFileFilter.
    fileFilters.add(fileFilter)
  }

  /**
   * Returns the first registered filter whose match accepts this directory, business type and
   * custom argument, or null when none does or the list is empty.
   */
  internal fun findFileFilter(dir: File, bizType: String?, fileFilterCustomArg: String?): IFileFilter? {
    return fileFilters.firstOrNull { it.match(dir, bizType, fileFilterCustomArg) }
  }

  /**
   * 调用Sdk侧接口来clear temp目录的zip包
   */
  fun clearTempZipFiles() {
    MonitorLog.i(TAG, "clearTempZipFiles")
    val startTime = SystemClock.elapsedRealtime()
    // Elapsed-realtime timestamps bracket the call, so cost is in milliseconds and is not affected
    // by wall-clock changes.
    val result = clearTempFilesInternal()
    val cost = SystemClock.elapsedRealtime() - startTime
    MonitorLog.i(TAG, "clearTempZipFiles result:${result.name} cost:$cost")
    // The clear result is only logged unless enableClearReport is set, a flag separate from
    // enableReport on the open path.
    if (monitorConfig.enableClearReport) {
      reportClearEvent(result, cost)
    }
  }

  @JvmOverloads
  @JvmStatic
  fun openFileFD(
    oppositeAppFilePath: String,
    //是否来自于系统download目录
    isFromDownload: Boolean = false,
    bizType: String? = null,
    fileFilterCustomArg: String? = null
  ): FileDescriptor? {
    val descriptor = open(oppositeAppFilePath, isFromDownload, bizType, fileFilterCustomArg)
    // The caller gets its own duplicate of the descriptor, which stays valid after the wrapper
    // is closed; the caller must close it.
    return descriptor?.let {
      // If dup throws, the caller gets null, but the finally block still closes the wrapper either
      // way.
      try {
        Os.dup(it.fileDescriptor)
      } catch (e: Exception) {
        null
      } finally {
        try {
          it.close()
        } catch (e: Exception) {
        }
      }
    }
  }

  /**
   * Takes the same inputs as openFileFD but returns a raw int fd taken with detachFd, which passes
   * ownership to the caller. -1 means nothing usable came back: open returned null, there was no
   * ParcelFileDescriptor, or detaching threw.
   */
  @JvmOverloads
  @JvmStatic
  fun openFileFD6(
    oppositeAppFilePath: String,
    //是否来自于系统download目录
    isFromDownload: Boolean = false,
    bizType: String? = null,
    fileFilterCustomArg: String? = null
  ): Int {
    val descriptor = open(oppositeAppFilePath, isFromDownload, bizType, fileFilterCustomArg)
    return descriptor?.parcelFileDescriptor?.let {
      try {
        it.detachFd()
      } catch (e: Exception) {
        return@let -1
      }
    } ?: -1
  }

  @JvmOverloads
  @JvmStatic
  fun openFileInputStream(
    oppositeAppFilePath: String,
    isFromDownload: Boolean = false,
    bizType: String? = null,
    fileFilterCustomArg: String? = null
  ): InputStream? {
    val afd = open(oppositeAppFilePath, isFromDownload, bizType, fileFilterCustomArg)
    // The stream is built with createInputStreamSafty; null whenever open returned null.
    return afd?.let { it.createInputStreamSafty() }
  }

  private fun open(
    path: String,
    isFromDownload: Boolean,
    bizType: String?,
    fileFilterCustomArg: String?
  ): AssetFileDescriptor? {
    MonitorLog.i(TAG, "openInternal: path=$path isFromDownload=$isFromDownload")
    // Before init there is no config to read, so the call returns null without querying or
    // reporting.
    if (!isInitialized()) {
      return null
    }
    // In report-only mode the lookup runs asynchronously just to record whether the file could be
    // found, and the caller always gets null from this path.
    if (monitorConfig.isOnlyForReport) {
      async {
        isFileExistsForReport(
          path,
          isFromDownload,
          bizType,
          fileFilterCustomArg
        )
      }
    } else {
      // In normal mode the provider query and the open both run synchronously on the calling
      // thread, inside openInternal.
      val startTime = SystemClock.elapsedRealtime()
      val (afd, result) = openInternal(path, isFromDownload, bizType, fileFilterCustomArg)
      val cost = SystemClock.elapsedRealtime() - startTime
      MonitorLog.i(TAG, "openInternal result:${result.name} cost:$cost")
      if (monitorConfig.enableReport) {
        reportOpenEvent(path, result, cost, isFromDownload, bizType, fileFilterCustomArg)
      }
      return afd
    }
    return null
  }

  /**
   * Runs the same lookup as a real open. When called in report-only mode, openInternal stops at
   * SUCCESS_FOR_REPORT instead of opening, so afd is null.
   */
  internal fun isFileExistsForReport(
    path: String,
    isFromDownload: Boolean,
    bizType: String?,
    fileFilterCustomArg: String?
  ) {
    val startTime = SystemClock.elapsedRealtime()
    val (afd, result) = openInternal(path, isFromDownload, bizType, fileFilterCustomArg)
    val cost = SystemClock.elapsedRealtime() - startTime
    MonitorLog.i(TAG, "isFileExistsForReport result:${result.name} cost:$cost")
    if (monitorConfig.enableReport) {
      // The event records the fixed string tempReport as its filter argument; the caller's
      // fileFilterCustomArg only goes into the provider query.
      reportOpenEvent(path, result, cost, isFromDownload, bizType, "tempReport")
    }

  }

  /**
   * Checks run in order: enable flag, installation, version range, URI building, the provider
   * query and finally the open. Each failure returns a null descriptor paired with the Result that
   * names the failing step.
   */
  @VisibleForTesting
  private fun openInternal(
    path: String,
    isFromDownload: Boolean,
    bizType: String?,
    fileFilterCustomArg: String?,
  ): Pair<AssetFileDescriptor?, Result> {
    if (!monitorConfig.enable) {
      return null to Result.NOT_ENABLE
    }
    if (!isOppositeAppInstalled()) {
      return null to Result.NOT_INSTALLED
    }
    if (!isOppositeAppVersionSupported()) {
      return null to Result.NOT_SUPPORTED_VERSION
    }

    val application = commonConfig.application
    val uri = File(path).toUriSafety(
      application, monitorConfig.fileAuth
    ) ?: return null to Result.PATH_TO_URI_FAILED
    // Keeps this URI's path but swaps in the opposite app's query authority, so that provider
    // receives the path it must resolve. bizType and the custom argument are added only when
    // non-null; launch time and the report-only flag are always added. For example, path /p with
    // bizType x gives /p?bizType=x&appLaunchTime=...&isOnlyForReport=false under the query
    // authority.
    val queryUri = uri.buildUpon()?.authority(monitorConfig.oppositeQueryAuth)?.apply {
      bizType?.let { bizTypeParam -> appendQueryParameter(KEY_BIZ_TYPE, bizTypeParam) }
      fileFilterCustomArg?.let { fileFilterCustomArg ->
        appendQueryParameter(
          KEY_FILE_FILTER_CUSTOM_ARG,
          fileFilterCustomArg
        )
      }
      appendQueryParameter(KEY_LAUNCH_TIME, monitorConfig.appLaunchTime.toString())
      appendQueryParameter(KEY_IS_REPORT_ONLY, monitorConfig.isOnlyForReport.toString())
    }?.build() ?: return null to Result.PATH_TO_URI_FAILED

    MonitorLog.i(TAG, "openInternal queryUri:${queryUri}")
    // Any exception thrown by the query is logged with its stack trace and mapped to
    // QUERY_EXCEPTION.
    val cursor: Cursor? = try {
      application.contentResolver.query(
        queryUri,
        null,
        null,
        null,
        null
      )
    } catch (e: Exception) {
      MonitorLog.e(TAG, "openInternal query error: $e\n${Log.getStackTraceString(e)}")
      return null to Result.QUERY_EXCEPTION
    }

    // A null cursor, or one with no first row, means the provider gave no answer. Only the first
    // row is read after this point.
    if (cursor == null || !cursor.moveToFirst()) {
      cursor?.close()
      return null to Result.QUERY_LAUNCH_PROCESS_ERROR
    }

    // A null result column (missing or null value) is treated as an unknown answer; like the
    // other branches, it closes the cursor before returning.
    val variableName = cursor.getStringSafety(KEY_QUERY_RESUKT)
    if (variableName == null) {
      cursor.close()
      return null to Result.QUERY_OTHER_RESULT
    } else if (Result.SUCCESS.name != variableName) {
      val result = try {
        Result.valueOf(variableName)
      } catch (e: Exception) {
        Result.QUERY_OTHER_RESULT
      }
      MonitorLog.e(TAG, "openInternal query result:$variableName")
      cursor.close()
      return null to result

    } else {
      // On success the provider's fileUri column is parsed, and the cursor is closed right after
      // this read, before any open.
      val fileUri = cursor.getStringSafety(KEY_FILE_URI)?.let {
        return@let it.toUriSafety()
      }
      cursor.close()
      MonitorLog.i(TAG, "openInternal fileUri:${fileUri}")

      if (fileUri == null) {
        return null to Result.PATH_TO_URI_FAILED
      } else if (monitorConfig.isOnlyForReport) {
        return null to Result.SUCCESS_FOR_REPORT
      } else {
        // Opened read-only, and the returned descriptor belongs to openInternal's caller; an
        // exception here becomes OPEN_FAILED.
        return try {
          application.contentResolver.openAssetFileDescriptor(fileUri, "r") to Result.SUCCESS
        } catch (e: Exception) {
          MonitorLog.e(TAG, "openInternal oepn error: $e\n${Log.getStackTraceString(e)}")
          null to Result.OPEN_FAILED
        }
      }
    }
  }


  private fun isOppositeAppInstalled(): Boolean {
    return oppositeAppVersion != null
  }

  /**
   * A missing installed version fails, and a null bound skips that side of the check. A version
   * whose comparison with a bound is 0 passes, so both bounds are inclusive.
   */
  private fun isOppositeAppVersionSupported(): Boolean {
    val oppositeAppVersion = oppositeAppVersion ?: return false
    val min = monitorConfig.minSupportVersion
    val max = monitorConfig.maxSupportVersion

    if (min != null && compareVersions(oppositeAppVersion, min) < 0) {
      return false
    }
    return !(max != null && compareVersions(oppositeAppVersion, max) > 0)
  }

  /**
   * Builds one JSON event per open attempt under LOGGER_KEY. With org.json, a null bizType,
   * argument or version removes that key instead of storing a value.
   */
  private fun reportOpenEvent(
    path: String,
    result: Result,
    cost: Long,
    isFromDownload: Boolean,
    bizType: String?,
    fileFilterCustomArg: String?
  ) {
    val data = JSONObject().apply {
      put("path", path)
      put("result", result.name)
      put("cost", cost)
      put("isFromDownload", isFromDownload)
      put("bizType", bizType)
      put("fileFilterCustomArg", fileFilterCustomArg)
      put("oppositeAppVersion", oppositeAppVersion)
    }
    MonitorLog.i(TAG, "reportOpenEvent: $data")
    MonitorLogger.addCustomEvent(LOGGER_KEY, data.toString())
  }

  /**
   * Clear events carry only the result, cost and opposite version, under their own logger key.
   */
  private fun reportClearEvent(result: Result, cost: Long) {
    val data = JSONObject().apply {
      put("result", result.name)
      put("cost", cost)
      put("oppositeAppVersion", oppositeAppVersion)
    }
    MonitorLog.i(TAG, "reportClearTempFilesEvent: $data")
    MonitorLogger.addCustomEvent(LOGGER_CLEAR_KEY, data.toString())
  }


  /**
   * Uses the same enable, install and version gates as openInternal, then sends a fixed
   * delete_temp_zip_files query with the launch time and isClearTempFiles=true; no file path is
   * involved.
   */
  private fun clearTempFilesInternal(): Result {
    if (!monitorConfig.enable) {
      return Result.NOT_ENABLE
    }
    if (!isOppositeAppInstalled()) {
      return Result.NOT_INSTALLED
    }
    if (!isOppositeAppVersionSupported()) {
      return Result.NOT_SUPPORTED_VERSION
    }

    val queryUri: Uri = Uri.Builder().scheme("content")
      .authority(monitorConfig.oppositeQueryAuth).path("delete_temp_zip_files")
      .appendQueryParameter(KEY_LAUNCH_TIME, monitorConfig.appLaunchTime.toString())
      .appendQueryParameter(KEY_IS_CLEAR_TEMP_FILES, true.toString()).build()

    // Only whether a cursor comes back matters, since its rows are never read. SUCCESS therefore
    // means the provider answered, not that deletion was confirmed.
    return try {
      //直接查询该uri即可
      val cursor = commonConfig.application.contentResolver.query(
        queryUri,
        null,
        null,
        null,
        null
      )
      // The safe call does nothing for null, and the check below still tests the original
      // reference.
      cursor?.close()
      if (cursor == null) {
        Result.QUERY_LAUNCH_PROCESS_ERROR
      } else {
        Result.SUCCESS
      }
    } catch (e: Exception) {
      MonitorLog.e(TAG, "clearTempZipFiles error: $e\n${Log.getStackTraceString(e)}")
      Result.QUERY_EXCEPTION
    }
  }

}
