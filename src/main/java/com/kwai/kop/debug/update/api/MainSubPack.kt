/*
 * One sub-package of a pack as parsed by Gson, holding its name, download URL, checksum and a
 * download mode stored as a KopSubDownloadMode ordinal, which defaults to ON_DEMAND's ordinal.
 */
package com.kwai.kop.debug.update.api

import com.google.gson.annotations.SerializedName
import com.kwai.kop.model.KopSubDownloadMode

class MainSubPack(
    // 分包名称
    @SerializedName("name")
    val name: String = "",
    // 分包地址
    @SerializedName("cdnUrl")
    val cdnUrl: String = "",
    // 分包的MD5
    @SerializedName("zipMd5")
    val md5: String = "",
    // 分包的下载策略
    @SerializedName("dMode")
    val downloadMode: Int = KopSubDownloadMode.ON_DEMAND.ordinal
)
