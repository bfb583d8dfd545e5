/*
 * Maps asset operations for a bizType onto the bundle DAO of the matching platform, converting
 * between KskAsset and bundle entities. Every method resolves the DAO first and outside any try
 * block, so an unknown bizType throws even from the Boolean-returning writers. Reads use
 * ignoreState to choose between all rows and only the rows the DAO's normal queries return. Writes
 * catch any Throwable and report success as true or false.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.db.toBundleEntity
import com.kwai.kop.pecan.db.toKskAsset
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskException
import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleDao
import com.kwai.kxb.storage.BundleStorageProvider

/**
 * Bridge class for Assets Database Service.
 */
@Keep
class KskAssetDatabaseService {
    /**
     * Only "native" and "rt" are accepted; any other bizType throws a KskException instead of
     * returning a DAO.
     */
    private fun getBundleDao(bizType: String): BundleDao {
        return when (bizType) {
            "native" -> BundleStorageProvider.of(PlatformType.KDS_NATIVE)
            "rt" -> BundleStorageProvider.of(PlatformType.KDS_REACT)
            else -> throw KskException(70000, -1, "unsupported bizType $bizType")
        }
    }

    fun getAssetsOrderedByVersion(bizType: String, assetId: String, ignoreState: Boolean): List<KskAsset> {
        val bundleDao = getBundleDao(bizType)
        // When ignoreState is true, every bundle for the asset id is listed; when it is false, the
        // DAO's normal-only query is used; the version order comes from the DAO.
        return if (ignoreState) {
            bundleDao.getByBundleIdOrderByVersion(assetId).map { it.toKskAsset(bizType) }
        } else {
            bundleDao.getNormalByBundleIdOrderByVersion(assetId).map { it.toKskAsset(bizType) }
        }
    }

    fun getAsset(bizType: String, assetId: String, versionCode: Int, ignoreState: Boolean): KskAsset? {
        val bundleDao = getBundleDao(bizType)
        val bundle = if (ignoreState) {
            bundleDao.findBundle(assetId, versionCode)
        } else {
            bundleDao.findNormalBundle(assetId, versionCode)
        }
        // A missing bundle yields null rather than an error.
        return bundle?.let { bundle.toKskAsset(bizType) }
    }

    fun getAll(bizType: String, ignoreState: Boolean): List<KskAsset> {
        val bundleDao = getBundleDao(bizType)
        val bundles = if (ignoreState) {
            bundleDao.getAll()
        } else {
            bundleDao.getAllNormal()
        }
        return bundles.map { it.toKskAsset(bizType) }
    }

    fun insertAssets(bizType: String, assets: List<KskAsset>): Boolean {
        val bundleDao = getBundleDao(bizType)
        return try {
            // Each asset becomes one main bundle plus a list of sub bundles; the sub lists are
            // flattened so that all assets go into a single insertOrUpdate call. For example, two
            // assets with one and two subs give two mains and three subs.
            val bundleEntities = assets.map { it.toBundleEntity() }
            bundleDao.insertOrUpdateBundles(bundleEntities.map { it.mainBundle },
                bundleEntities.map { it.subBundles }.flatten())
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun insertAsset(bizType: String, asset: KskAsset): Boolean {
        // Single-asset form of insertAssets, giving the same Boolean result.
        return insertAssets(bizType, listOf(asset))
    }

    fun markAssetsDeleted(bizType: String, assets: List<KskAsset>): Boolean {
        val bundleDao = getBundleDao(bizType)
        return try {
            // Only the main bundle id of each converted asset is passed on; the sub bundles are
            // not listed.
            bundleDao.markDeletedByBundle(assets.map { it.toBundleEntity() }.map { it.mainBundle.id })
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun markAssetsDeletedByAssetId(bizType: String, assetIds: List<String>): Boolean {
        val bundleDao = getBundleDao(bizType)
        return try {
            // Marks by asset id directly, with no conversion to entities.
            bundleDao.markDeletedByBundleId(assetIds)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun deleteAssets(bizType: String, assets: List<KskAsset>): Boolean {
        val bundleDao = getBundleDao(bizType)
        return try {
            // Only the main bundle entities are handed to deleteBundles.
            bundleDao.deleteBundles(assets.map { it.toBundleEntity() }.map { it.mainBundle })
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun deleteAll(bizType: String): Boolean {
        val bundleDao = getBundleDao(bizType)
        return try {
            bundleDao.deleteAll()
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun dropAllTables(bizType: String) {
        // TODO dropAllTables
        TODO()
    }

    fun existsBefore(bizType: String): Boolean {
        return true
    }
}
