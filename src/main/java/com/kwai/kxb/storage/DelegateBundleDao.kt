/*
 * Wraps another BundleDao (mBundleDao), and each method here forwards to it. The three bulk delete
 * and mark methods send their whole list through operateWithChunkedRetry. That helper runs the
 * operation once. If SQLite rejects it for too many SQL variables, it runs the same operation
 * again on slices of ExpConfig.dbChunkedSize items. The other methods delegate directly, whatever
 * Room annotations they carry.
 */
package com.kwai.kxb.storage

import android.database.sqlite.SQLiteException
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * bundle dao 实现类，增加针对 SqliteException 的错误处理
 *
 * 对于删除操作来说，需要增加错误处理逻辑，用于处理超过数据库操作入参长度的问题
 *
 * [mBundleDao] bundle 数据库操作类
 * [mPlatformType] 所属平台
 */
internal class DelegateBundleDao(
  private val mPlatformType: PlatformType,
  private val mBundleDao: BundleDao)
  : BundleDao {

  /**
   * 对于上游 bundle dao 的某个执行大量数据的方法，增加 chunk 机制
   *
   * [list] 需要执行操作的完整列表
   * [block] 对列表执行的数据库操作，失败后按 chunk 重试
   */
  private fun <E> operateWithChunkedRetry(
    list: List<E>,
    block: (List<E>) -> Unit) {
    // The full list is tried first, so the usual case costs one call with one statement's worth of
    // variables.
    try {
      block(list)
    } catch (e: SQLiteException) {
      // Every SQLiteException is logged here, including ones that are then rethrown unchanged.
      kxbLog.w("[$mPlatformType]", "db operation failed", e)
      if (shouldChunkedOperation(e)) {
        // For example, a dbChunkedSize of 500 and 1,200 keys makes block run on 500, 500 and 200
        // items in order. Nothing here wraps the chunks in a transaction, so earlier chunks stay
        // applied if a later one throws. An exception from any chunk propagates without further
        // splitting. A chunk size of zero or below makes chunked throw IllegalArgumentException.
        list.chunked(ExpConfig.dbChunkedSize).forEach(block)
      } else {
        // Errors not caused by the variable limit reach the caller as the original exception.
        throw e
      }
    }
  }

  /**
   * 根据 [SQLiteException] 的异常信息，确定是否需要 chunked
   *
   * [error] 执行操作中的 SQLiteException
   */
  private fun shouldChunkedOperation(error: SQLiteException): Boolean {
    val message = error.message
    // The check is a plain substring match on the message, so a null message means no chunked
    // retry and the exception is rethrown.
    return message != null && message.contains("too many SQL variables")
  }

  /**
   * @see [BundleDao.deleteBundles]
   */
  override fun deleteBundles(bundles: List<MainBundleEntity>) {
    operateWithChunkedRetry(bundles) { mBundleDao.deleteBundles(it) }
  }

  /**
   * @see [BundleDao.markDeletedByBundle]
   */
  override fun markDeletedByBundle(primaryKeys: List<String>) {
    // The primary keys are split only when the wrapped call fails on the variable limit;
    // duplicates are passed through as given.
    operateWithChunkedRetry(primaryKeys) { mBundleDao.markDeletedByBundle(it) }
  }

  /**
   * @see [BundleDao.markDeletedByBundleId]
   */
  override fun markDeletedByBundleId(bundleIds: List<String>) {
    operateWithChunkedRetry(bundleIds) { mBundleDao.markDeletedByBundleId(it) }
  }

  /**
   * @see [BundleDao.deleteAll]
   */
  @Query("DELETE FROM bundle")
  override fun deleteAll() = mBundleDao.deleteAll()

  /**
   * @see [BundleDao.findBundle]
   */
  @Transaction
  @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and version_code = :versionCode")
  override fun findBundle(bundleId: String,
    versionCode: Int): BundleEntity? = mBundleDao.findBundle(bundleId, versionCode)

  /**
   * @see [BundleDao.findNormalBundle]
   */
  @Transaction
  @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and version_code = :versionCode and state = 0")
  override fun findNormalBundle(bundleId: String,
    versionCode: Int): BundleEntity? = mBundleDao.findNormalBundle(bundleId, versionCode)

  /**
   * @see [BundleDao.getAll]
   */
  @Transaction
  @Query("SELECT * FROM bundle")
  override fun getAll(): List<BundleEntity> = mBundleDao.getAll()

  /**
   * @see [BundleDao.getAllNormal]
   */
  @Transaction
  @Query("SELECT * FROM bundle where state = 0")
  override fun getAllNormal(): List<BundleEntity> = mBundleDao.getAllNormal()

  /**
   * @see [BundleDao.getByBundleIdOrderByVersion]
   */
  @Transaction
  @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId order by version_code desc")
  override fun getByBundleIdOrderByVersion(
    bundleId: String): List<BundleEntity> = mBundleDao.getByBundleIdOrderByVersion(bundleId)

  /**
   * @see [BundleDao.getNormalByBundleIdOrderByVersion]
   */
  @Transaction
  @Query("SELECT * FROM bundle WHERE bundle_id = :bundleId and state = 0 order by version_code desc")
  override fun getNormalByBundleIdOrderByVersion(
    bundleId: String): List<BundleEntity> = mBundleDao.getNormalByBundleIdOrderByVersion(bundleId)

  /**
   * @see [BundleDao.getNormalByBundlesIds]
   */
  @Transaction
  @Query("SELECT * FROM bundle WHERE bundle_id IN (:bundleIds) and state = 0")
  override fun getNormalByBundlesIds(
    bundleIds: List<String>): List<BundleEntity> = mBundleDao.getNormalByBundlesIds(bundleIds)

  /**
   * @see [BundleDao.insertOrUpdateBundles]
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override fun insertOrUpdateBundles(bundles: List<MainBundleEntity>,
    subBundles: List<SubBundleEntity>) {
    // Inserts get no chunked retry, so a variable-limit failure here reaches the caller.
    mBundleDao.insertOrUpdateBundles(bundles, subBundles)
  }

  /**
   * @see [BundleDao.updateSubInstalled]
   */
  @Update(entity = SubBundleEntity::class)
  override fun updateSubInstalled(subBundles: List<SubBundleInstallInfo>) {
    mBundleDao.updateSubInstalled(subBundles)
  }
}
