/*
 * Describes an asset delivered through the load Single: its identity, version, install location,
 * download source and sub-assets. @Keep keeps the class under code shrinking.
 */
package com.kwai.kop.pecan.model

import androidx.annotation.Keep

/**
 * Every property has a default, so the class can be built with no arguments; taskId defaults to
 * -1.
 */
@Keep
class KskAsset(
    val bizType: String = "",
    val assetId: String = "",
    val versionCode: Int = 0,
    val versionName: String = "",
    val taskId: Long = -1L,
    val publishStatus: Int = 0,
    val filters: String = "",
    val extraInfo: String = "",
    val installDir: String = "",
    val source: Int = 0,
    val md5: String = "",
    val url: String = "",
    val embedPath: String = "",
    val subAssets: List<KskSubAsset> = listOf(),
    val assetState: Int = 0,
    val cacheType: Int = 0
) {
    /**
     * This is set after construction because it is not a constructor parameter.
     */
    var isEmbedFile7zip = false

    /**
     * Only some properties are printed; md5, url, filters and subAssets are left out.
     */
    override fun toString(): String {
        return "KskAsset{" +
                "bizType=$bizType, assetId=$assetId, versionCode=$versionCode, " +
                "versionName=$versionName, taskId=$taskId, " +
                "extraInfo=$extraInfo, installDir=$installDir, " +
                "source=$source, cacheType=$cacheType}"
    }
}
