/*
 * Declares the Room database behind six tables: preload file items, business info, offline package
 * requests, offline package matches, loading entities and loading requests. Room generates the
 * concrete class. Each abstract getter hands out the DAO for one of these tables, so callers reach
 * the data only through those DAOs. The converters registered on the class apply to every listed
 * entity.
 */
package com.kwai.yoda.store.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.kwai.yoda.hybrid.db.BizInfoDB
import com.kwai.yoda.hybrid.db.BizInfoDao
import com.kwai.yoda.hybrid.db.PreloadFileInfoDao
import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.kernel.store.db.loading.LoadingDao
import com.kwai.yoda.kernel.store.db.loading.LoadingEntity
import com.kwai.yoda.kernel.store.db.loading.LoadingRequestDao
import com.kwai.yoda.kernel.store.db.loading.LoadingRequestEntity
import com.kwai.yoda.store.db.offline.OfflinePackageMatchDao
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfo
import com.kwai.yoda.store.db.offline.OfflinePackageRequestDao
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo
import com.kwai.yoda.util.BizDataConverter
import com.kwai.yoda.util.LaunchOptionsConverter
import com.kwai.yoda.util.ManifestContentConverter
import com.kwai.yoda.util.StringMapConverter

/**
 * Raise this version whenever a listed entity gains, loses or renames a column, because Room
 * compares it with the schema stored on the device when it opens the database.
 * OfflinePackagePatchInfo is not listed here; its columns live inside the request table through
 * that entity's embedded patch field.
 */
@Database(
  entities = [PreloadFileItemDB::class,
    BizInfoDB::class,
    OfflinePackageRequestInfo::class,
    OfflinePackageMatchInfo::class,
    LoadingEntity::class, LoadingRequestEntity::class],
  version = 15
)
/**
 * These converters let Room store the map and list fields of the entities, such as domainFileMap
 * and contentMap, as single columns.
 */
@TypeConverters(BizDataConverter::class,
  LaunchOptionsConverter::class,
  ManifestContentConverter::class,
  StringMapConverter::class)
abstract class YodaDatabase : RoomDatabase() {

  abstract fun getHybridDao(): PreloadFileInfoDao

  abstract fun getHybridCacheDao(): BizInfoDao

  abstract fun getOfflineRequestDao(): OfflinePackageRequestDao

  abstract fun getOfflineMatchDao(): OfflinePackageMatchDao

  abstract fun getLoadingDao(): LoadingDao

  abstract fun getLoadingRequestDao(): LoadingRequestDao

  companion object
}
