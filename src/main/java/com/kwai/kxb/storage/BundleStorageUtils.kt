/*
 * Reads bundle rows off the work thread and sorts bundles into valid and invalid sets. The query
 * functions wrap DAO calls in Single and turn errors into fallback values. queryBundlesByPlatforms
 * zips the per-platform lists into one ordered map. filterBundles applies compatibility filters
 * and optional isValid checks, keeps the newest version per name using compareVersion, and drops
 * superseded copies that isBundleStale reports as expired.
 */
package com.kwai.kxb.storage

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.logger
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.velbeno.utility.io.FileUtils
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File

/**
 * The false marks a failed query, setting it apart from a successful query that found no bundle.
 */
internal object EmptyPairOnError : Function<Throwable, Pair<BundleEntity?, Boolean>> {
    override fun apply(it: Throwable): Pair<BundleEntity?, Boolean> = null to false
}

/**
 * Each element must be a (PlatformType, list) pair. The LinkedHashMap keeps input order, and a
 * repeated platform keeps its last list.
 */
internal object PlatformPairsToMap : Function<Array<Any?>, Map<PlatformType, List<BundleEntity>>> {
    override fun apply(result: Array<Any?>): Map<PlatformType, List<BundleEntity>> {
        return (LinkedHashMap<PlatformType, List<BundleEntity>>(result.size))
                .apply {
                    for (item in result) {
                        val pair = item as Pair<PlatformType, List<BundleEntity>>
                        this[pair.first] = pair.second
                    }
                }
    }
}

/**
 * An expiry time of 0 makes any bundle stale. Otherwise the age since the path's last-modified
 * time is compared with the limit: a limit of 86400000 ms and a file modified 25 hours ago gives
 * stale.
 */
fun isBundleStale(entity: BundleEntity): Boolean {
    val timeLimit = ExpConfig.getBundleExpireTime(entity.name)
    if (timeLimit == 0L) {
        return true
    }

    // A null path throws inside runCatching and a missing file reports 0, so both end up as 0 and
    // count as stale.
    val lastModify = runCatching { File(entity.path!!).lastModified() }
            .onFailure { logger().w("get file last modify time failed", it) }
            .getOrNull() ?: 0L
    if (lastModify == 0L) {
        return true
    }

    return System.currentTimeMillis() - lastModify >= timeLimit
}

/**
 * Results are written into the caller's collections. latestValidBundles may already hold entries,
 * and new bundles are compared against them.
 */
internal fun filterBundles(
        platformType: PlatformType,
        bundles: List<BundleEntity>,
        latestValidBundles: MutableMap<String, BundleEntity>,
        validBundles: MutableList<BundleEntity>,
        invalidBundles: MutableList<BundleEntity>,
        forceValidation: Boolean,
        checkCompatibility: Boolean
) {
    // Keyed by bundleId so a stale superseded bundle can be removed again before the survivors are
    // copied into validBundles.
    val tempValidBundles = mutableMapOf<String, BundleEntity>()

    val bundleCompatibility = KxbManager.kxbConfig.bundleCompatibility

    bundles.forEach { bundle ->
        if (checkCompatibility) {
            bundle.mainBundle.run {
                // Only bundles that carry filter info are checked against the configured
                // compatibility rules.
                if (!filtersInfo.isNullOrEmpty()) {
                    val bundleInfo = KxbBundleInfo(bundle)
                    if (!bundleCompatibility.isCompatible(bundleInfo)) {
                        logger().e("bundle is incompatible => $bundleInfo")
                        invalidBundles.add(bundle)
                        // Leaving the loop early also skips the zip deletion below, so a rejected
                        // bundle keeps its zip file.
                        return@forEach
                    }
                }
            }
        }

        //过滤出校验过的公共bundle，校验不通过的单独存到inValidBundles
        if ((forceValidation || (bundle.name == "react.platform" && ExpConfig.isCommonBundleCheckEnabled())) && !isValid(bundle, platformType)) {
            // Reached when validation was forced, or for react.platform while the common-bundle
            // check is enabled, and isValid rejected the bundle.
            logger().e("bundle entity is invalid => $bundle")
            invalidBundles.add(bundle)
            return@forEach
        }

        //筛出各个bundle最新的版本，校验不通过的单独存到inValidBundles
        tempValidBundles[bundle.bundleId] = bundle
        val fetchBundleEntity = latestValidBundles[bundle.name]
        if (fetchBundleEntity == null) {
            latestValidBundles[bundle.name] = bundle
        } else {
            // 标识是否有旧bundle被隐藏，有旧的被隐藏，也需要验证此bundle是否已经被废弃。
            val isBundleHidden: BundleEntity
            // On equal versions the later bundle in the list wins. The loser becomes the hidden
            // one: versions 3 then 5 hide 3, and 5 then 3 also hide 3.
            if (compareVersion(bundle, fetchBundleEntity) >= 0) {
                latestValidBundles[bundle.name] = bundle
                isBundleHidden = fetchBundleEntity
            } else {
                isBundleHidden = bundle
            }

            // Only the hidden copy is tested, so the current latest is never removed here, and a
            // hidden copy that is not stale stays in validBundles.
            if (isBundleStale(isBundleHidden)) {
                logger().e("bundle entity is stale => $isBundleHidden")
                invalidBundles.add(isBundleHidden)
                tempValidBundles.remove(isBundleHidden.bundleId)
            }
        }

        //删除压缩包
        bundle.mainBundle.zipFilePath?.let { filePath ->
            if (filePath.isNotEmpty()) {
                FileUtils.deleteQuietly(File(filePath))
            }
        }
    }
    validBundles.addAll(tempValidBundles.values)
}

fun queryLatestBundle(platformType: PlatformType, bundleId: String): Single<Pair<BundleEntity?, Boolean>> {
    return Single
            .fromCallable {
                val dao = KxbBundleDaoFactory.getDao(platformType)
                val bundles = dao.queryBundlesById(bundleId)
                // Picks the highest versionCode, or null when no rows match; true marks the query
                // as successful.
                bundles.maxByOrNull { it.versionCode } to true
            }
            .subscribeOnWorkThread()
            .onErrorReturn(EmptyPairOnError)
}

/**
 * Errors become an empty list, so a failing DAO query never makes queryBundlesByPlatforms fail.
 */
fun queryBundles(platformType: PlatformType): Single<List<BundleEntity>> {
    return Single
            .fromCallable {
                val dao = KxbBundleDaoFactory.getDao(platformType)
                dao.queryAllBundles().values.toList()
            }
            .subscribeOnWorkThread()
            .onErrorReturnItem(emptyList())
}

fun queryBundlesByPlatforms(platformTypes: List<PlatformType>): Single<Map<PlatformType, List<BundleEntity>>> {
    return Single.zip(
            platformTypes.map { platformType ->
                queryBundles(platformType).flatMap { Single.just(platformType to it) }
            },
            PlatformPairsToMap
    )
}
