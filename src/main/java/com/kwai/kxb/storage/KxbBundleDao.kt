package com.kwai.kxb.storage

import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.cache.KxbBundleCache

/**
 * One platform's installed bundles: the database (rows marked deleted stay until the cleaner takes
 * their files) and, in memory, the bundles loaded or installed in this process. Reading the latest
 * bundles from the database also puts them in memory.
 */
internal class KxbBundleDao(private val mPlatformType: PlatformType) : IKxbBundleDao {

  private val mBundleCache: KxbBundleCache by lazy(KxbBundleDaoMBundleCacheClosure2.INSTANCE)

  private val mBundleDao: BundleDao
    get() = BundleStorageProvider.of(mPlatformType)

  override fun getAllDbBundles(): List<BundleEntity> = mBundleDao.getAllNormal()

  override fun getAllCacheBundles(): List<BundleEntity> = mBundleCache.toList()

  override fun getDbBundle(bundleId: String, versionCode: Int, ignoreState: Boolean): BundleEntity? =
    if (ignoreState) mBundleDao.findBundle(bundleId, versionCode) else mBundleDao.findNormalBundle(bundleId, versionCode)

  override fun getDbBundles(bundleId: String): List<BundleEntity> =
    mBundleDao.getNormalByBundleIdOrderByVersion(bundleId)

  override fun getCacheBundles(bundleId: String): List<BundleEntity> = mBundleCache.getBundles(bundleId)

  override fun insertOrUpdateBundles(bundles: List<BundleEntity>) {
    mBundleDao.insertOrUpdateBundles(bundles.map { it.mainBundle }, bundles.flatMap { it.subBundles })
    mBundleCache.addAll(bundles)
  }

  override fun cleanBundleIds(bundleIds: List<String>) {
    mBundleDao.markDeletedByBundleId(bundleIds)
    mBundleCache.removeBundleIds(bundleIds)
  }

  override fun cleanBundleEntities(entities: List<BundleEntity>) {
    mBundleDao.markDeletedByBundle(entities.map { it.id })
    mBundleCache.remove(entities)
  }

  override fun cleanAll() {
    mBundleDao.deleteAll()
    mBundleCache.clear()
  }

  override fun getLatestDbBundles(): Map<String, BundleEntity> {
    val latest = mBundleDao.getAllNormal()
      .groupBy { it.bundleId }
      .mapValues { entry -> entry.value.maxByOrNull { it.versionCode }!! }
    mBundleCache.addAll(latest.values.toList())
    return latest
  }

  override fun isCacheEmpty(): Boolean = mBundleCache.isEmpty()

  override fun updateSubInstalled(bundle: BundleEntity, subBundles: List<SubBundleInstallInfo>) {
    mBundleDao.updateSubInstalled(subBundles)
    mBundleDao.findBundle(bundle.bundleId, bundle.versionCode)?.let {
      mBundleCache.remove(listOf(bundle))
      mBundleCache.addAll(listOf(it))
    }
  }
}
