package com.kwai.yoda.store.db

import androidx.room.Room
import com.kwai.yoda.hybrid.db.BizInfoDao
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDao
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDao
import com.kwai.yoda.store.db.offline.OfflinePackageMatchDao
import com.kwai.yoda.store.db.offline.OfflinePackageRequestDao

/**
 * Opens the SDK's database on first use and hands out its DAOs under the names the storage uses.
 * A database of an older schema is dropped and made anew (the rows are caches the SDK refetches).
 */
class YodaDatabaseHandler {

    companion object {
        const val DATABASE_NAME = "yoda_database"
    }

    private val database: YodaDatabase by lazy {
        Room.databaseBuilder(Azeroth2.appContext, YodaDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()
    }

    fun getOfflinePackageRequestInfoDao(): OfflinePackageRequestDao = database.getOfflineRequestDao()

    fun getOfflinePackageMatchInfoDao(): OfflinePackageMatchDao = database.getOfflineMatchDao()

    fun getLoadingConfigInfoDao(): LoadingConfigInfoDao = database.getLoadingDao()

    fun getLoadingResInfoDao(): LoadingResInfoDao = database.getLoadingRequestDao()

    fun getBizInfoDao(): BizInfoDao = database.getHybridCacheDao()
}
