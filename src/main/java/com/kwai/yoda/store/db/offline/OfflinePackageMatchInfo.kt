/*
 * Room entity for a package that has been matched, one row per hyId, whose field names double as
 * Gson keys. fromRequestInfo copies the fields it shares with a request record. Install mode, file
 * count, size, content map and the deletion markers are set separately, partly through the match
 * DAO's column updates. Equality and hash use hyId alone, so two objects holding different
 * versions of the same package count as equal in sets and maps.
 */
package com.kwai.yoda.store.db.offline

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.ManifestContentParam
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Entity(tableName = "yoda_offline_package_match_info")
class OfflinePackageMatchInfo(
  @SerializedName("hyId")
  @ColumnInfo(name = "hyId")
  @PrimaryKey
  @JvmField val hyId: String
) {
  companion object {
    /**
     * Create from [OfflinePackageRequestInfo]
     */
    @JvmStatic
    fun fromRequestInfo(requestInfo: OfflinePackageRequestInfo): OfflinePackageMatchInfo {
      // Copies only the fields both tables share; installMode, fileCount, size, contentMap and
      // the del fields keep their defaults and must be filled in elsewhere.
      return OfflinePackageMatchInfo(hyId = requestInfo.hyId).apply {
        loadType = requestInfo.loadType
        domainFileMap = requestInfo.domainFileMap
        version = requestInfo.version
        packageType = requestInfo.packageType
        isImportant = requestInfo.isImportant
        isCommon = requestInfo.isCommon
        // When the detail switch is off, md5 stays at its empty default.
        if (YodaSwitchHelper.getSwitchConfig().isOfflineDetailEnabled()) {
          md5 = requestInfo.md5
        }
      }
    }
  }

  @SerializedName("loadType")
  @ColumnInfo(name = "loadType")
  @JvmField
  var loadType: Int = 0

  @SerializedName("version")
  @ColumnInfo(name = "version")
  @JvmField
  var version: Int = -1

  @SerializedName("packageType")
  @ColumnInfo(name = "packageType")
  @JvmField
  var packageType: Int = 0

  @SerializedName("installMode")
  @ColumnInfo(name = "installMode")
  @JvmField
  var installMode: Int = 0

  @SerializedName("fileCount")
  @ColumnInfo(name = "fileCount")
  @JvmField
  var fileCount: Long = 0L

  @SerializedName("size")
  @ColumnInfo(name = "size")
  @JvmField
  var size: Long = -1L

  @SerializedName("isImportant")
  @ColumnInfo(name = "isImportant")
  @JvmField
  var isImportant: Boolean = false

  @SerializedName("isCommon")
  @ColumnInfo(name = "isCommon")
  @JvmField
  var isCommon: Boolean = false

  /**
   * This field and domainFileMap have no SerializedName, so Gson uses the Kotlin names contentMap
   * and domainFileMap while Room uses the columns contentJson and domainFileJson.
   */
  @ColumnInfo(name = "contentJson")
  @JvmField
  var contentMap: MutableMap<String, ManifestContentParam> = mutableMapOf()

  @ColumnInfo(name = "domainFileJson")
  @JvmField
  var domainFileMap: MutableMap<String, String> = mutableMapOf()

  @SerializedName("md5")
  @ColumnInfo(name = "md5")
  @JvmField
  var md5: String = ""

  /**
   * Null until one of the DAO's delCode updates writes it; delTime is nullable in the same way and
   * is written only by the updates that take a time.
   */
  @SerializedName("delCode")
  @ColumnInfo(name = "delCode")
  @JvmField
  var delCode: String? = null

  @SerializedName("delTime")
  @ColumnInfo(name = "delTime")
  @JvmField
  var delTime: Long? = null

  /**
   * 0 is the default, so any nonzero mode counts as set.
   */
  fun hasInstallMode(): Boolean {
    return installMode != 0
  }

  override fun equals(other: Any?): Boolean {
    return this === other || (other is OfflinePackageMatchInfo && this.hyId == other.hyId)
  }

  override fun hashCode(): Int {
    return hyId.hashCode()
  }

  override fun toString(): String {
    return "OfflinePackageMatchInfoDB(hyId=$hyId)"
  }
}
