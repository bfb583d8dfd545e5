/*
 * Converts ksk assets to kxb bundle entities and back, and carries each sub-asset along through
 * its own helper. Source codes and URL lists change form on the way, so a source code survives a
 * round trip only when it is 1 or 3.
 */
package com.kwai.kop.pecan.db

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kxb.BundleSource
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity

/**
 * Conversions between ksk assets and kxb bundle entities.
 */

internal fun KskAsset.toBundleEntity() = BundleEntity(
    MainBundleEntity(assetId, versionCode, versionName, taskId, extraInfo,
        filtersInfo = filters, publishStatus = publishStatus,
        source = source.toBundleSource(), installDirPath = installDir,
        state = assetState),
    subAssets.map { it.toSubBundleEntity() }
)

// 1 is a preset asset; every other value is treated as remote
internal fun Int.toBundleSource(): BundleSource {
    // Example: code 2 maps to REMOTE, and toKsk below writes it back as 3.
    return when (this) {
        1 -> BundleSource.PRESET
        3 -> BundleSource.REMOTE
        else -> BundleSource.REMOTE
    }
}

internal fun BundleSource.toKsk(): Int {
    return when (this) {
        BundleSource.PRESET -> 1
        BundleSource.REMOTE -> 3
    }
}

internal fun SubBundleEntity.toKsk(): KskSubAsset {
    // URLs are stored as one comma-joined string, and splitting on commas undoes
    // toSubBundleEntity; for example, "a,b" gives [a, b].
    return KskSubAsset(mainId, name, urls.split(','), md5, downloadMode = downloadMode, isInstalled = isInstalled)
}

/**
 * The entity built by toBundleEntity does not hold bizType, so the caller supplies it here; null
 * filters, extra info and path become empty strings.
 */
internal fun BundleEntity.toKskAsset(bizType: String): KskAsset {
    return KskAsset(bizType, mainBundle.bundleId, versionCode, versionName, mainBundle.taskId,
        mainBundle.publishStatus, mainBundle.filtersInfo ?: "", mainBundle.extraInfo ?: "", path ?: "",
        mainBundle.source.toKsk(), subAssets = subBundles.map { it.toKsk() }, assetState =  mainBundle.state)
}

internal fun KskSubAsset.toSubBundleEntity(): SubBundleEntity {
    return SubBundleEntity(
        mainId,
        name,
        urls.joinToString(","),
        md5,
        downloadMode,
        isInstalled
    )
}
