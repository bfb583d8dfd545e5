/*
 * Sorts stored bundles into valid and invalid sets and reads the latest installed bundles for each
 * platform. getBundles filters out incompatible or invalid entries, keeps the winner of compare
 * for each bundle id in latestValidBundles, and moves a superseded version to invalid only once
 * isBundleExpired says it is stale. The query functions run DAO reads as Singles on a work thread
 * and replace errors with empty or flagged results.
 */
package com.kwai.kxb.storage

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.velbeno.utility.io.FileUtils
import io.reactivex.Single
import java.io.File

/**
 * 获取bundle
 * 同一个bundle id包含多个版本，需要取出指定的版本
 */
internal fun getBundles(
    platformType: PlatformType,
    bundles: List<BundleEntity>,
    latestValidBundles: MutableMap<String, BundleEntity>,
    validBundles: MutableList<BundleEntity>,
    invalidBundles: MutableList<BundleEntity>,
    needCheckValid: Boolean,
    checkBundleCompatibility: Boolean
) {
    // validMap is keyed by primary id so that an entry found stale later in the loop can be
    // removed before validBundles is filled.
    val validMap = mutableMapOf<String, BundleEntity>()

    val compatibilityService = KxbManager.kxbConfig.bundleCompatibilityService

    for (bundleEntity in bundles) {
        if (checkBundleCompatibility) {
            val filtersInfo = bundleEntity.mainBundle.filtersInfo
            // The compatibility service is asked only when filtersInfo is non-empty, so bundles
            // without filters always pass this step.
            if (filtersInfo.isNullOrEmpty().not()) {
                val kxbBundle = KxbBundleInfo(bundleEntity)
                val isCompatible =
                    compatibilityService.isCompatible(kxbBundle)
                if (!isCompatible) {
                    kxbLog.i("bundle is incompatible => $kxbBundle")
                    invalidBundles.add(bundleEntity)
                    continue
                }
            }
        }
        // The react.platform bundle is validated even when needCheckValid is false, if the
        // force-validate experiment is on.
        val enableValidate = needCheckValid
                || (bundleEntity.bundleId == "react.platform"
                && ExpConfig.isForceValidateReactBaseBundleEnabled())
        if (enableValidate && !bundleEntity.isValid(platformType)) {
            kxbLog.i("bundle entity is invalid => $bundleEntity")
            invalidBundles.add(bundleEntity)
            continue
        }

        validMap[bundleEntity.id] = bundleEntity

        val lastBundle = latestValidBundles[bundleEntity.bundleId]
        var toDeleteBundle: BundleEntity? = null
        if (lastBundle == null) {
            latestValidBundles[bundleEntity.bundleId] = bundleEntity
        } else {
            // If compare returns 0 or more, the current entity becomes the latest and the stored
            // one becomes the deletion candidate; otherwise the current entity is the candidate.
            if (bundleEntity.compare(lastBundle) >= 0) {
                toDeleteBundle = lastBundle
                latestValidBundles[bundleEntity.bundleId] = bundleEntity
            } else {
                toDeleteBundle = bundleEntity
            }
            // A superseded bundle stays valid until it expires. If the candidate is the current
            // entity, it was just put into validMap and is taken out again here.
            if (toDeleteBundle.isBundleExpired()) {
                kxbLog.i("bundle entity is stale => $toDeleteBundle")
                invalidBundles.add(toDeleteBundle)
                validMap.remove(toDeleteBundle.id)
            }
        }

        // The zip is deleted for every entity that reaches this point, including ones just marked
        // stale.
        val zipFilePath = bundleEntity.mainBundle.zipFilePath
        if (!zipFilePath.isNullOrEmpty()) {
            // to delete updated useless zip file
            FileUtils.deleteQuietly(File(zipFilePath))
        }
    }
    validBundles.addAll(validMap.values)
}

/**
 * A bundle is expired when the interval is 0, when the install directory time cannot be read or is
 * 0, or when its age is at least the interval. For example, with an interval of 86400000 ms and a
 * directory modified two days ago, the bundle is expired.
 */
private fun BundleEntity.isBundleExpired(): Boolean {
    val expireInterval = ExpConfig.getMultiVersionBundleExpireInterval(this.bundleId)
    if (expireInterval == 0L) {
        return true
    }
    val lastModifiedTime = runCatching {
        // A null installDirPath throws inside runCatching and falls back to 0, which counts as
        // expired.
        File(this.installDirPath!!).lastModified()
    }.onFailure {
        kxbLog.w("get file last modify time failed", it)
    }.getOrDefault(0L)
    if (lastModifiedTime == 0L) {
        return true
    }
    return System.currentTimeMillis() - lastModifiedTime >= expireInterval
}

internal fun queryLatestInstalledBundle(
    platformType: PlatformType,
    bundleId: String
): Single<Pair<BundleEntity?, Boolean>> {
    return Single.fromCallable {
        val candidateBundles = KxbBundleDaoFactory.of(platformType).getDbBundles(bundleId)
        var resultBundle: BundleEntity? = null
        if (candidateBundles.isNotEmpty()) {
            val iterator = candidateBundles.iterator()
            // The first candidate starts as the maximum and only a strictly greater versionCode
            // replaces it. So for versions [2, 5, 5] the first 5 is returned.
            var maxVersionBundle = iterator.next()
            resultBundle = maxVersionBundle
            var maxVersion = maxVersionBundle.versionCode
            while (iterator.hasNext()) {
                val nextBundle = iterator.next()
                if (maxVersion < nextBundle.versionCode) {
                    resultBundle = nextBundle
                    maxVersion = nextBundle.versionCode
                }
            }
        }
        // The Boolean is true when the read succeeded and false when it threw, so (null, true)
        // means nothing is installed, unlike a failed query.
        Pair(resultBundle, true)
    }.subscribeOnWorkThread()
        .onErrorReturn { Pair(null, false) }
}

internal fun queryLatestInstalledBundles(platformTypes: List<PlatformType>): Single<Map<PlatformType, List<BundleEntity>>> {
    return Single.zip(
        platformTypes.map { platformType ->
            queryLatestInstalledBundles(platformType).flatMap { bundleEntityList ->
                Single.just(Pair(platformType, bundleEntityList))
            }
        }
    ) { array ->
        val result = LinkedHashMap<PlatformType, List<BundleEntity>>()
        // zip passes results as an untyped array in source order. The cast restores each pair, and
        // the LinkedHashMap keeps the input platform order.
        array.forEach { entry ->
            entry as Pair<PlatformType, List<BundleEntity>>
            result[entry.first] = entry.second
        }
        result
    }
}

internal fun queryLatestInstalledBundles(platformType: PlatformType): Single<List<BundleEntity>> {
    // Errors become an empty list, so this Single never fails and the zip above is not failed by
    // any one platform.
    return Single.fromCallable {
        // 只读取已下载安装的版本
        KxbBundleDaoFactory.of(platformType).getLatestDbBundles()
            .values.toList()
    }.subscribeOnWorkThread()
        .onErrorReturnItem(emptyList())
}
