package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB

/**
 * How one offline package served a page: whether it was configured and present, its version and
 * load type, how many requests it answered (of them from the memory cache), and the files it
 * answered with.
 */
class WebOfflineMatchDimension(
    @SerializedName("hy_id")
    @JvmField val hyId: String?
) {
    @SerializedName("has_config")
    var hasConfig: Boolean = false

    @SerializedName("has_package")
    var hasPackage: Boolean = false

    @SerializedName("injected")
    var injected: Boolean = false

    @SerializedName("version")
    var version: Int = 0

    @SerializedName("load_type")
    var loadType: Int = 0

    @SerializedName("is_common")
    var isCommon: Boolean? = null

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("hy_cache_cnt")
    var hyCacheCnt: Int = 0

    /** Why the package was last removed, and when. */
    @SerializedName("last_del_code")
    var lastDelCode: String? = null

    @SerializedName("last_del_time")
    var lastDelTime: Long? = null

    @SerializedName("match_files")
    var matchFiles: MutableMap<String, String?>? = null

    @Transient
    private var matchInfo: OfflinePackageMatchInfoDB? = null

    /** The package's stored match row: it is configured, with this version and load type. */
    fun updateFromMatchInfo(info: OfflinePackageMatchInfoDB) {
        matchInfo = info
        hasConfig = true
        version = info.version
        loadType = info.loadType
        isCommon = info.isCommon
    }

    /** Keeps why and when the package was last removed, from its stored match row. */
    fun setLastStatusInfo() {
        val info = matchInfo ?: return
        lastDelCode = info.delCode
        lastDelTime = info.delTime
    }

    fun addMatchRecord(url: String?, filepath: String?) {
        url ?: return
        val files = matchFiles ?: LinkedHashMap<String, String?>().also { matchFiles = it }
        files[url] = filepath
        count++
    }
}
