/*
 * Converts between the asset model and the stored bundle entities in both directions, field by
 * field. Source codes map to and from enum values. Sub-asset URL lists are joined into one
 * comma-separated string and split back. Null filter, extra and install-dir values become empty
 * strings on the way into the model.
 */
package com.kwai.kop.pecan.db

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kxb.BundleSource
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity

/**
 * The entity carries no business type, so the caller must pass it in.
 */
internal fun BundleEntity.toKskAsset(bizType: String): KskAsset {
    return KskAsset(
        bizType,
        this.mainBundle.bundleId,
        versionCode,
        versionName,
        this.mainBundle.taskId,
        this.mainBundle.publishStatus,
        this.mainBundle.filtersInfo ?: "",
        this.mainBundle.extraInfo ?: "",
        this.installDirPath ?: "",
        this.mainBundle.source.toKsk(),
        subAssets = this.subBundles.map { it.toKsk() },
        assetState = this.mainBundle.state
    )
}

// 资源来源：1 为预置，3 为远端
fun BundleSource.toKsk(): Int {
    return when (this) {
        BundleSource.REMOTE -> 3
        BundleSource.PRESET -> 1
    }
}

/**
 * Any code other than 1 or 3 becomes REMOTE. For example, a stored 2 reads back as 3 after a round
 * trip.
 */
fun Int.toBundleSource(): BundleSource {
    return when (this) {
        3 -> BundleSource.REMOTE
        1 -> BundleSource.PRESET
        else -> BundleSource.REMOTE
    }
}

fun KskSubAsset.toSubBundleEntity(): SubBundleEntity {
    return SubBundleEntity(
        mainId = mainId,
        name = name,
        urls = urls.joinToString(separator = ","),
        md5 = md5,
        downloadMode = downloadMode,
        isInstalled = isInstalled
    )
}

/**
 * Splitting an empty string yields a list holding one empty entry, not an empty list.
 */
fun SubBundleEntity.toKsk(): KskSubAsset {
    return KskSubAsset(
        mainId = mainId,
        name = name,
        urls = urls.split(','),
        md5 = md5,
        downloadMode = downloadMode,
        isInstalled = isInstalled
    )
}

/**
 * The model's bizType is not written into the entity.
 */
internal fun KskAsset.toBundleEntity(): BundleEntity {
    return BundleEntity(
        MainBundleEntity(
            bundleId = assetId,
            versionCode = versionCode,
            versionName = versionName,
            taskId = taskId,
            extraInfo = extraInfo,
            filtersInfo = filters,
            publishStatus = publishStatus,
            source = source.toBundleSource(),
            installDirPath = installDir,
            state = assetState
        ),
        subBundles = subAssets.map { it.toSubBundleEntity() }
    )
}
