/*
 * Declares module-level bundle storage: reads from the database or from a cache, batch
 * insert-or-update, cleanup by id, by entity or entirely, a cache-emptiness check, and recording
 * sub-bundle installation info against a bundle.
 */
package com.kwai.kxb.storage

// module 维度的bundle管理类
// 包括入参出参在内，都是module维度的bundle对象
// 不关系bundle嵌套关系
interface IKxbBundleDao {

  fun getAllDbBundles(): List<BundleEntity>

  fun getAllCacheBundles(): List<BundleEntity>

  fun getDbBundle(bundleId: String, versionCode: Int,
    ignoreState: Boolean = false): BundleEntity?

  fun getDbBundles(bundleId: String): List<BundleEntity>

  fun getCacheBundles(bundleId: String): List<BundleEntity>

  fun insertOrUpdateBundles(bundles: List<BundleEntity>)

  fun cleanBundleIds(bundleIds: List<String>)

  fun cleanBundleEntities(entities: List<BundleEntity>)

  fun cleanAll()

  fun getLatestDbBundles(): Map<String, BundleEntity>

  fun isCacheEmpty(): Boolean

  fun updateSubInstalled(
    bundle: BundleEntity, subBundles: List<SubBundleInstallInfo>)
}
