/*
 * Room entity for the bundle table, one row per bundle version, keyed by an id built from
 * bundleId, versionName and versionCode. Its extra info is parsed into a JSON object when each
 * instance is built, and that object is not stored.
 */
package com.kwai.kxb.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.kwai.kxb.BundleSource
import com.kwai.kxb.service.kxbLog

import org.json.JSONObject

/**
 * For bundleId "home", versionName "1.2" and versionCode 3, the default id is "home_1.2_3".
 */
@Entity(tableName = "bundle")
data class MainBundleEntity(
  @ColumnInfo(name = "bundle_id") val bundleId: String = "",
  @ColumnInfo(name = "version_code") val versionCode: Int = 0,
  @ColumnInfo(name = "version_name") val versionName: String = "",
  @ColumnInfo(name = "task_id") val taskId: Long = -1,
  @ColumnInfo(name = "extra_info") val extraInfo: String? = null,
  @ColumnInfo(name = "filters_info") val filtersInfo: String? = null,
  @ColumnInfo(name = "publish_status") val publishStatus: Int = -1,
  @ColumnInfo(name = "source") val source: BundleSource = BundleSource.REMOTE,
  @ColumnInfo(name = "installAppVersion") val installAppVersion: Long = 0,
  @ColumnInfo(name = "install_dir_path") val installDirPath: String? = null,
  @PrimaryKey val id: String = "${bundleId}_${versionName}_$versionCode",
  @ColumnInfo(name = "url") val url: String? = null,
  @ColumnInfo(name = "zip_md5") val zipMd5: String? = null,
  @ColumnInfo(name = "zip_file_path") val zipFilePath: String? = null,
  @ColumnInfo(name = "diff_url") val diffUrl: String? = null,
  @ColumnInfo(name = "diff_md5") val diffMd5: String? = null,
  @ColumnInfo(name = "state") val state: Int = 0
) {

  /**
   * Runs after the constructor properties are set, so parseExtraInfo sees extraInfo; copies made
   * with copy() parse again.
   */
  @Ignore
  val extraJsonObject: JSONObject? = parseExtraInfo()

  private fun parseExtraInfo(): JSONObject? {
    // Null or empty text gives null without logging, while malformed JSON logs a warning with the
    // whole entity and also gives null.
    return if (extraInfo.isNullOrEmpty()) {
      null
    } else {
      try {
        JSONObject(extraInfo)
      } catch (e: Exception) {
        kxbLog.w("$this parse extra info fail!", e)
        null
      }
    }
  }
}
