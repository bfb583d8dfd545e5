/*
 * Collects diagnostic state about whether an offline package can be updated by a diff patch, and
 * Gson serializes it for logging. The primary constructor is private, so callers go through the
 * secondary constructor. That constructor fills the package-side fields from a request: patch
 * info, package type, whether a local zip named by hyId exists, whether a downloader is present,
 * and, optionally, that zip's MD5. Callers then record why patching was skipped through
 * setNotPatchInfo. They call fillFromPlugin to copy the KDiff plugin's status, which keeps any
 * values already set.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.store.db.offline.OfflinePackagePatchInfo
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import java.io.File

class DownloadStatusInfo private constructor(
        /**
         * 描述离线包是否支持差量更新的对象
         */
        @JvmField
        @SerializedName("diff")
        var diff: OfflinePackagePatchInfo? = null,

        /**
         * 离线包比当前点端本地zip旧所使用的版本
         */
        @JvmField
        @SerializedName("hy_old_version")
        var hyOldVersion: Int? = null,

        /**
         *  离线包类型
         */
        @JvmField
        @SerializedName("package_type")
        var packageType: Int? = null,

        /**
         *  是否有可以打差量包所需的zip包
         */
        @JvmField
        @SerializedName("has_zip")
        var hasZip: Boolean? = null,

        /**
         * 是否有Downloader下载器存在
         */
        @JvmField
        @SerializedName("has_downloader")
        var hasDownloader: Boolean? = null,

        /**
         * 本地zip的md5值
         */
        @JvmField
        @SerializedName("md5")
        var md5: String? = null
) {

    /**
     * 是否初始化KDiffLoader
     */
    @SerializedName("has_KDiff")
    @JvmField
    var hasKDiff: Boolean? = null

    /**
     * 不打差量包原因说明
     */
    @SerializedName("not_patch_code")
    var notPatchCode: Int? = null

    /**
     * 不打差量包原因说明
     */
    @SerializedName("not_patch_msg")
    var notPatchMsg: String? = null

    /**
     * KDiff开始时间, 原生调用开始差量更新时的时间戳
     */
    @SerializedName("KDiff_st")
    var kDiffStartTime: Long? = null

    /**
     *  KDiff正常结束时间
     */
    @SerializedName("KDiff_et")
    var kDiffEndTime: Long? = null

    /**
     *  KDiff异常结束时间
     */
    @SerializedName("KDiff_error_et")
    var kDiffErrorEndTime: Long? = null

    /**
     *  KDiff异常错误信息
     */
    @SerializedName("KDiff_error_msg")
    var kDiffErrorMsg: String? = null

    //取值实时从KDiffLoader获取
    fun fillFromPlugin() {
        // Each line keeps a value that is already set and reads the plugin only for nulls. With no
        // KDiff plugin, hasKDiff becomes false while the timing and error fields stay null.
        hasKDiff = hasKDiff ?: YodaV2.pluginHolder.kDiff?.run { hasInstalled() }.nullAsFalse()
        kDiffStartTime = kDiffStartTime ?: YodaV2.pluginHolder.kDiff?.initSt
        kDiffEndTime = kDiffEndTime ?: YodaV2.pluginHolder.kDiff?.initEt
        kDiffErrorEndTime = kDiffErrorEndTime ?: YodaV2.pluginHolder.kDiff?.errorEt
        kDiffErrorMsg = kDiffErrorMsg ?: YodaV2.pluginHolder.kDiff?.errorMsg
    }

    /**
     * Overwrites both reason fields together, so a later call replaces an earlier reason. A null
     * message stays null.
     */
    fun setNotPatchInfo(notPatchCode: Int, notPatchMsg: String?) {
        this.notPatchCode = notPatchCode
        this.notPatchMsg = notPatchMsg
    }

    /**
     * hasZip and md5 both look at the same file: the zip folder entry named by hyId. md5 is
     * computed only when the offline config enables zip MD5; otherwise it stays null.
     */
    constructor(oldVer: Int?, requestInfo: OfflinePackageRequestInfo) : this(
            hyOldVersion = oldVer,
            diff = requestInfo.patch,
            packageType = requestInfo.packageType,
            hasZip = File(OfflinePackageHandler.getPackageZipFolder(), requestInfo.hyId).exists(),
            hasDownloader = Azeroth2.downloader != null,
            md5 = if (YodaSwitchHelper.offlineConfig().isZipMd5Enabled()) {
                MD5Utils.getFileMD5(File(OfflinePackageHandler.getPackageZipFolder(), requestInfo.hyId))
            } else {
                null
            }
    )
}
