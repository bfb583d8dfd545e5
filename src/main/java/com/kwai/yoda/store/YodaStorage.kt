/*
 * Puts shared-preference values and database access behind one storage class that extends the
 * kernel storage type. The migrate version, code cache tag and user agent are read and written
 * straight through YodaSharedPreferences. Every DAO call made by this class, for loading config,
 * loading resources and offline-package request and match records, runs through safeDaoOperation.
 * A failed write is therefore logged, reported and dropped, and a failed read returns an empty
 * list. Callers cannot tell a failed read from an empty table.
 */
package com.kwai.yoda.store

import androidx.annotation.WorkerThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import com.kwai.yoda.logger.YodaBatchLogger
import com.kwai.yoda.offline.log.DBCheckDimension
import com.kwai.yoda.store.db.YodaDatabaseHandler
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfoDB
import com.kwai.yoda.store.sp.YodaSharedPreferences
import com.kwai.yoda.kernel.debug.YodaLogcat

class YodaStorage : com.kwai.yoda.kernel.store.YodaStorage() {

    private val TAG = "YodaStorage"
    private lateinit var mSharedPreferences: YodaSharedPreferences
    private lateinit var mDatabase: YodaDatabaseHandler

    /**
     * Both lateinit fields are assigned here during construction, so no accessor in this class can
     * reach them uninitialised.
     */
    init {
        mSharedPreferences = YodaSharedPreferences()
        mDatabase = YodaDatabaseHandler()
    }

    /**
     * Runs the given DAO call and returns its result. On any Exception it writes to logcat,
     * reports a DBCheckDimension tagged "dao" with the exception message, and returns null.
     * Throwables that are not Exceptions still propagate.
     */
    private fun <T> safeDaoOperation(operation: () -> T): T? {
        return try {
            operation()
        } catch (e: Exception) {
            YodaLogcat.e("$TAG", "Unknown error occurred.\n error:$e")
            YodaBatchLogger.reportDBEvent(
                DBCheckDimension(
                    "dao",
                    "",
                    e.message
                )
            )
            // Null is the failure signal. The list getters turn it into emptyList(), and the write
            // methods simply ignore it.
            null
        }
    }

    /**
     * 获取迁移版本
     */
    var migrateVersion
        get() = mSharedPreferences.migrateVersion
        set(value) = mSharedPreferences.putMigrateVersion(value)

    /**
     * 获取代码缓存标记
     */
    val codeCacheTag: String
        get() = mSharedPreferences.codeCacheTag

    fun putCodeCacheTag(codeCacheTag: String) {
        mSharedPreferences.putCodeCacheTag(codeCacheTag)
    }

    /**
     * 获取保存的User-Agent
     */
    val userAgent: String
        get() = mSharedPreferences.userAgent

    fun putUserAgent(ua: String) {
        mSharedPreferences.putUserAgent(ua)
    }

    /**
     * The single-item overload uses insertOrReplace, while the list overload uses insertAll, so
     * the two may handle conflicting rows differently depending on the DAO.
     */
    override fun updateLoadingConfigInfo(info: LoadingConfigInfoDB) {
        safeDaoOperation {
            mDatabase.getLoadingConfigInfoDao().insertOrReplace(info)
        }
    }

    override fun updateLoadingConfigInfo(infoList: List<LoadingConfigInfoDB>) {
        safeDaoOperation {
            mDatabase.getLoadingConfigInfoDao().insertAll(infoList)
        }
    }

    override fun updateLoadingResInfo(info: LoadingResInfoDB) {
    safeDaoOperation {
        mDatabase.getLoadingResInfoDao().insertOrReplace(info)
      }
    }

    override fun updateLoadingResInfo(infoList: List<LoadingResInfoDB>) {
    safeDaoOperation {
        mDatabase.getLoadingResInfoDao().insertAll(infoList)
      }
    }

    override fun removeLoadingConfigInfoByLoadingType(loadingType: String) {
        safeDaoOperation {
            mDatabase.getLoadingConfigInfoDao().deleteByLoadingType(loadingType)
        }
    }

    override fun removeLoadingResInfoByMD5(md5: String) {
    safeDaoOperation {
        mDatabase.getLoadingResInfoDao().deleteByMD5(md5)
      }
    }

    override fun removeAllLoadingConfigInfo() {
        safeDaoOperation {
            mDatabase.getLoadingConfigInfoDao().deleteAll()
        }
    }

    override fun removeAllLoadingResInfo() {
    safeDaoOperation {
        mDatabase.getLoadingResInfoDao().deleteAll()
      }
    }

    /**
     * If getAll() throws, safeDaoOperation returns null and this getter returns emptyList(). A
     * null result from the DAO is also turned into an empty list.
     */
    override fun getAllLoadingConfigInfo(): List<LoadingConfigInfoDB> =
        safeDaoOperation {
            mDatabase.getLoadingConfigInfoDao().getAll()
        } ?: emptyList()


  override fun getAllLoadingResInfo(): List<LoadingResInfoDB> =
      safeDaoOperation {
          mDatabase.getLoadingResInfoDao().getAll()
      } ?: emptyList()


  /**
   * Calls made through the returned handler bypass safeDaoOperation, so their exceptions are
   * neither caught nor reported.
   */
  fun getDatabase(): YodaDatabaseHandler = mDatabase

    /**
     * From here on, the offline-package methods are annotated to run off the main thread.
     */
    @WorkerThread
    fun updateOfflinePackageRequestInfo(item: OfflinePackageRequestInfoDB) {
        safeDaoOperation {
            mDatabase.getOfflinePackageRequestInfoDao().insert(item)
        }
    }

    @WorkerThread
    fun updateOfflinePackageMatchInfoDB(item: OfflinePackageMatchInfoDB) {
        safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().insert(item)
        }
    }

    @WorkerThread
    fun getAllOfflinePackageMatchInfo(): List<OfflinePackageMatchInfoDB> {
        return safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().getAll()
        } ?: emptyList()
    }

    @WorkerThread
    fun getAllOfflinePackageRequestInfo(): List<OfflinePackageRequestInfoDB> {
        return safeDaoOperation {
            mDatabase.getOfflinePackageRequestInfoDao().getAll()
        } ?: emptyList()
    }

    @WorkerThread
    fun removeOfflinePackageRequestInfoByHyId(hyId: String) {
        safeDaoOperation {
            mDatabase.getOfflinePackageRequestInfoDao().deleteById(hyId)
        }
    }

    @WorkerThread
    fun removeOfflinePackageMatchInfoByHyId(hyId: String) {
        safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().deleteById(hyId)
        }
    }

    /**
     * The whole batch is a single guarded call, so one exception skips the delete for every id in
     * the list.
     */
    @WorkerThread
    fun removeOfflinePackageMatchInfoByHyIds(hyIds: List<String>) {
        safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().deleteByIds(hyIds)
        }
    }

    /**
     * The switch is read on each call. When UDE statistics are enabled, the current time in
     * milliseconds is stored along with delCode. Otherwise only delCode is updated. A null delCode
     * is passed through unchanged.
     */
    @WorkerThread
    fun setOfflinePackageMatchInfoDelCodeByHyId(hyId: String, delCode: String?) {
        safeDaoOperation {
            if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                mDatabase.getOfflinePackageMatchInfoDao()
                    .updateDelCodeAndTimeById(hyId, delCode, System.currentTimeMillis())
            } else {
                mDatabase.getOfflinePackageMatchInfoDao().updateDelCode(hyId, delCode)
            }
        }
    }


    /**
     * The batch version reads System.currentTimeMillis() once, so every id in hyIds gets the same
     * timestamp.
     */
    @WorkerThread
    fun setOfflinePackageMatchInfoDelCodeByHyIds(hyIds: List<String>, delCode: String?) {
        safeDaoOperation {
            if (YodaSwitchHelper.udeConfig.useUDEStatistics()) {
                mDatabase.getOfflinePackageMatchInfoDao()
                    .updateDelCodeAndTimeByIds(hyIds, delCode, System.currentTimeMillis())
            } else {
                mDatabase.getOfflinePackageMatchInfoDao().updateDelCodeByIds(hyIds, delCode)
            }
        }
    }

    /**
     * Failures are swallowed, so a row can keep its old install mode without the caller being
     * told.
     */
    @WorkerThread
    fun setMatchInfoInstallMode(hyId: String, installMode: Int) {
        safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().updateInstallMode(hyId, installMode)
        }
    }

    /**
     * Clears every request record, and any error is caught here and reported.
     */
    @WorkerThread
    fun removeAllOfflinePackageRequestInfo() {
        safeDaoOperation {
            mDatabase.getOfflinePackageRequestInfoDao().deleteAll()
        }
    }

    @WorkerThread
    fun removeAllOfflinePackageMatchInfo() {
        safeDaoOperation {
            mDatabase.getOfflinePackageMatchInfoDao().deleteAll()
        }
    }
}
