/*
 * Collects preload information for one package id for Gson serialization, with addEntry appending
 * a url and its file together.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

open class OfflinePreloadLog(
    @SerializedName("hy_id")
    @JvmField
    var hyId: String
) {

    @SerializedName("hy_version")
    @JvmField
    var hyVersion: Int = 0

    @SerializedName("hy_count")
    @JvmField
    var hyCount: Int = 0

    //是否有配置
    @SerializedName("has_hy_config")
    @JvmField
    var hasHyConfig: Boolean = false

    //是否有离线包
    @SerializedName("has_hy_package")
    @JvmField
    var hasHyPackage: Boolean = false
    /**
     * While this is null, the key is omitted under Gson's default settings.
     */
    @SerializedName("is_common")
    @JvmField
    var isCommon: Boolean? = null
    @SerializedName("url")
    @JvmField
    var urls: MutableList<String> = mutableListOf()
    @SerializedName("files")
    @JvmField
    var files: MutableList<String> = mutableListOf()

    /**
     * Keeps urls and files index-aligned and hyCount equal to their size, as long as the lists are
     * changed only here.
     */
    fun addEntry(url: String, file: String) {
        urls.add(url)
        files.add(file)
        hyCount += 1
    }
}
