/*
 * Room entity for an offline package as the server describes it, one row per hyId, built from
 * network data by fromNet. Its status string moves through NONE, PENDING, DOWNLOADING and
 * DOWNLOADED. resetStatus chooses between the first two from loadType, and the setDownloading and
 * setDownloaded methods set the last two. shouldLazyLoad and shouldPreDownload decide whether a
 * download may start; when they refuse, they may record a fail code, which is kept only when the
 * detail switch is on. Several fields are ignored by Room and exist only in memory or JSON.
 */
package com.kwai.yoda.store.db.offline

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.OfflineBizConfig
import com.kwai.yoda.offline.model.NetOfflinePackageInfo
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Entity(tableName = "yoda_offline_package_request_info")
class OfflinePackageRequestInfo(
  @SerializedName("hyId")
  @ColumnInfo(name = "hyId")
  @PrimaryKey
  @JvmField val hyId: String
) {
  companion object {
    /**
     * Create from [NetOfflinePackageInfo]
     */
    @JvmStatic
    fun fromNet(item: NetOfflinePackageInfo): OfflinePackageRequestInfo {
      return OfflinePackageRequestInfo(hyId = item.hyId).apply {
        version = item.version
        loadType = item.loadType
        packageType = item.packageType
        packageUrl = item.packageUrl
        md5 = item.md5
        isImportant = item.isImportant
        updateMode = item.updateMode
        domainFileMap = item.getCdnFileMap()
        status = item.status
        isThrottled = item.isThrottled
        isCommon = item.isCommon
        // offlineBizConfig is ignored by Room, so it exists only on objects fresh from the network
        // or from JSON.
        if (YodaSwitchHelper.getSwitchConfig().enableBizConfig) {
          offlineBizConfig = item.offlineBizConfig
        }
        if (YodaSwitchHelper.getSwitchConfig().isOfflineDetailEnabled()) {
          noDiffCode = item.noDiffCode
        }
        // Runs last, so it overrides the status copied from the item: loadType 2 or 3 gives
        // PENDING and any other value gives NONE, whatever the server sent.
        resetStatus()
      }
    }
  }

  @SerializedName("version")
  @ColumnInfo(name = "version")
  @JvmField
  var version: Int = -1

  @SerializedName("loadType")
  @ColumnInfo(name = "loadType")
  @JvmField
  var loadType: Int = 0

  @SerializedName("packageType")
  @ColumnInfo(name = "packageType")
  @JvmField
  var packageType: Int = 0

  @SerializedName("packageUrl")
  @ColumnInfo(name = "packageUrl")
  @JvmField
  var packageUrl: String = ""

  /**
   * Stored and serialized under the name checksum, though the field is called md5.
   */
  @SerializedName("checksum")
  @ColumnInfo(name = "checksum")
  @JvmField
  var md5: String = ""

  @SerializedName("patch")
  @Embedded(prefix = "patch_")
  @JvmField
  var patch: OfflinePackagePatchInfo? = null

  @SerializedName("isImportant")
  @ColumnInfo(name = "isImportant")
  @JvmField
  var isImportant: Boolean = false

  @SerializedName("status")
  @ColumnInfo(name = "status")
  @JvmField
  var status: String = "NONE"

  @SerializedName("updateMode")
  @ColumnInfo(name = "updateMode")
  @JvmField
  var updateMode: Int = 1

  @SerializedName("domainFileJson")
  @ColumnInfo(name = "domainFileJson")
  @JvmField
  var domainFileMap: MutableMap<String, String> = mutableMapOf()

  /**
   * Has neither ColumnInfo nor Ignore, so Room still persists it in a column named
   * downloadCostTime.
   */
  @SerializedName("downloadCostTime")
  @JvmField
  var downloadCostTime: Long = 0L

  @SerializedName("throttled")
  @ColumnInfo(name = "throttled")
  @JvmField
  var isThrottled: Boolean = false

  @SerializedName("isCommon")
  @ColumnInfo(name = "isCommon")
  @JvmField
  var isCommon: Boolean = false

  @SerializedName("bizConfig")
  @Ignore
  @JvmField
  var offlineBizConfig: OfflineBizConfig? = null

  @SerializedName("noDiffCode")
  @ColumnInfo(name = "noDiffCode")
  @JvmField
  var noDiffCode: String? = null

  @Ignore
  @JvmField
  var downloadFailCode: String? = null

  @Ignore
  @JvmField
  var matchedVersion: Int? = null

  @Ignore
  @JvmField
  var matchedDelCode: String? = null

  @Ignore
  @JvmField
  var matchedDelTime: Long? = null

  @Ignore
  @JvmField
  var cachedTime: Long? = null

  /** When the package last failed to match a page, in seconds. */
  @Ignore
  @JvmField
  var lastMisMatchTime: Long? = null

  fun isDeprecated(): Boolean {
    return this.packageUrl.isEmpty()
  }

  fun isDownloaded(): Boolean {
    return status == "DOWNLOADED"
  }

  fun isDownloading(): Boolean {
    return status == "DOWNLOADING"
  }

  fun isLoadTypeThree(): Boolean {
    return loadType == 3
  }

  val isPackageTypeValid: Boolean
    get() = packageType == 2 || packageType == 1

  fun shouldUpdateImmediately(): Boolean {
    return updateMode == 2
  }

  fun onlyWifi(): Boolean {
    return loadType == 2
  }

  /**
   * Besides its use in fromNet, calling this moves a DOWNLOADING or DOWNLOADED record back to
   * PENDING or NONE.
   */
  fun resetStatus() {
    status = if (isLoadTypeThree() || onlyWifi()) {
      "PENDING"
    } else {
      "NONE"
    }
  }

  fun setDownloadFailCode(errorCode: String?) {
    if (YodaSwitchHelper.getSwitchConfig().isOfflineDetailEnabled()) {
      this.downloadFailCode = errorCode
    }
  }

  /**
   * Also clears the fail code. With no match info, the matched version falls back to -1 and both
   * matched del fields to null.
   */
  fun setDownloadedStatus(matchInfo: OfflinePackageMatchInfo?) {
    status = "DOWNLOADED"
    setDownloadFailCode(null)
    if (YodaSwitchHelper.getSwitchConfig().isOfflineDetailEnabled()) {
      this.matchedVersion = matchInfo?.version ?: -1
      this.matchedDelCode = matchInfo?.delCode
      this.matchedDelTime = matchInfo?.delTime
    }
  }

  /**
   * When the detail switch is on, 406 stays recorded while the package is downloading, and
   * setDownloadedStatus clears it.
   */
  fun setDownloadingStatus() {
    status = "DOWNLOADING"
    setDownloadFailCode("406")
  }

  /**
   * 后台更新判断逻辑
   */
  fun shouldLazyLoad(): Boolean {
    // Checks run in order and the first refusal wins. A throttled package gets 402 even when its
    // loadType is not 3. A package that is not loadType 3 in NONE or PENDING is refused with no
    // code. After that, low disk for a package that is not important gives 407. Example: loadType
    // 3, status NONE, low disk and not important returns false with 407.
    if (isThrottled) {
      setDownloadFailCode("402")
      return false
    }
    if (!isPendingLoadTypeThree()) {
      return false
    }
    if (Azeroth2.paramExtractor.isLowDiskMode() && !isImportant) {
      setDownloadFailCode("407")
      return false
    }
    return true
  }

  /**
   * 立即更新判断逻辑
   */
  fun shouldPreDownload(isWifiConnected: Boolean): Boolean {
    // Throttling is checked first and gives 402. Anything downloading, downloaded or of loadType 3
    // is then refused with no code. A wifi-only package still in NONE or PENDING gets 404 when
    // wifi is off, and low disk for an unimportant package gives 407. Example: loadType 1, status
    // NONE, not throttled and enough disk returns true.
    if (isThrottled) {
      setDownloadFailCode("402")
      return false
    }
    if (isDownloading() || isDownloaded() || isLoadTypeThree()) {
      return false
    }
    if (isPendingLoadTypeTwo() && !isWifiConnected) {
      setDownloadFailCode("404")
      return false
    }
    if (Azeroth2.paramExtractor.isLowDiskMode() && !isImportant) {
      setDownloadFailCode("407")
      return false
    }
    return true
  }

  /**
   * NONE counts as pending along with PENDING, so a record whose status was never reset still
   * qualifies.
   */
  fun isPendingLoadTypeThree(): Boolean {
    return isLoadTypeThree() && (status == "PENDING" || status == "NONE")
  }

  fun isPendingLoadTypeTwo(): Boolean {
    return onlyWifi() && (status == "PENDING" || status == "NONE")
  }

  override fun equals(other: Any?): Boolean {
    return this === other || (other is OfflinePackageRequestInfo && this.hyId == other.hyId)
  }

  override fun hashCode(): Int {
    return hyId.hashCode()
  }

  override fun toString(): String {
    return "OfflinePackageRequestInfoDB(hyId=$hyId)"
  }
}
