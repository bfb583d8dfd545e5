/*
 * Contract for checking an asset's validity and giving the minimum version for an asset id.
 */
package com.kwai.kop.pecan.bizconfig

import com.kwai.kop.pecan.model.KskAsset

interface KskAssetCheckProvider {
    // 检查资源是否有效
    fun checkValid(asset: KskAsset): Boolean

    // 获取资源最小版本
    fun getMinVersion(assetId: String): Int
}
