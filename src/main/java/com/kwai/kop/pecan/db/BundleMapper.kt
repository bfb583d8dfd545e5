/*
 * Converts asset records between the Ksk model and the bundle storage entities in both directions,
 * including their sub-assets and source codes. Each direction has a mirror function:
 * toBundleEntity and toKskAsset for assets, toSubBundleEntity and toKsk for sub-assets, and
 * toBundleSource and BundleSource.toKsk for the source code.
 */
package com.kwai.kop.pecan.db

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kxb.BundleSource
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.BundleEntity2
import com.kwai.kxb.storage.SubBundleEntity

/**
 * Each sub-asset is converted with toSubBundleEntity, and the integer source goes through
 * toBundleSource.
 */
fun KskAsset.toBundleEntity(): BundleEntity {
    return BundleEntity(BundleEntity2(assetId, versionCode, versionName,
            taskId, extraInfo, filters,
            publishStatus, toBundleSource(source), installDir = installDir, assetState = assetState),
    this.subAssets.map { it.toSubBundleEntity() })
}

/**
 * The caller supplies bizType because it is not read from the entity, and three nullable fields
 * fall back to empty strings.
 */
fun BundleEntity.toKskAsset(bizType: String): KskAsset {
    return KskAsset(
            bizType,
            d().a(),
            f(),
            g(),
            d().m(),
            d().j(),
            d().f() ?: "",
            d().d() ?: "",
            c() ?: "",
            d().k().toKsk(),
            subAssets = e().map { it.toKsk() },
            assetState = d().l()
    )
}

fun KskSubAsset.toSubBundleEntity(): SubBundleEntity {
   return SubBundleEntity(
            mainId = mainId,
            filename = name,
            downloadUrls = urls.joinToString(","),
            md5 = md5,
            downloadMode = downloadMode,
            installed = isInstalled
    )
}

fun SubBundleEntity.toKsk(): KskSubAsset {
    return KskSubAsset(
            mainId = b(), name = d(), urls = e().split(','), md5 = c(), isInstalled = a(),
            downloadMode = f()
    )
}

// Ksk source codes: 1 is preset, 3 is remote
fun BundleSource.toKsk(): Int {
    return when (this) {
        BundleSource.PRESET -> 1
        BundleSource.REMOTE -> 3
    }
}

// Any code other than preset is treated as remote
fun toBundleSource(source: Int): BundleSource {
    // For example, toBundleSource(2).toKsk() gives 3, not 2.
    return when (source) {
        1 -> BundleSource.PRESET
        3 -> BundleSource.REMOTE
        else -> BundleSource.REMOTE
    }
}
