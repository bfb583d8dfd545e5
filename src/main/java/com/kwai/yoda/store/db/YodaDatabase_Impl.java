package com.kwai.yoda.store.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.kwai.yoda.hybrid.db.BizInfoDao;
import com.kwai.yoda.hybrid.db.BizInfoDao_Impl;
import com.kwai.yoda.hybrid.db.PreloadFileInfoDao;
import com.kwai.yoda.hybrid.db.PreloadFileInfoDao_Impl;
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDao;
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDao_Impl;
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDao;
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDao_Impl;
import com.kwai.yoda.store.db.offline.OfflinePackageMatchDao;
import com.kwai.yoda.store.db.offline.OfflinePackageMatchDao_Impl;
import com.kwai.yoda.store.db.offline.OfflinePackageRequestDao;
import com.kwai.yoda.store.db.offline.OfflinePackageRequestDao_Impl;

/**
 * The implementation of YodaDatabase that Room.databaseBuilder looks up by the name
 * YodaDatabase_Impl: the six tables of the entities that YodaDatabase lists (their columns are the
 * ones the DAO implementations bind), schema version 15, and one DAO of each kind.
 */
public final class YodaDatabase_Impl extends YodaDatabase {
  private static final String[] TABLES = {"yoda_preload_file", "yoda_biz_info",
      "yoda_offline_package_request_info", "yoda_offline_package_match_info", "yoda_loading_config_info",
      "yoda_loading_res_info"};

  private volatile PreloadFileInfoDao mHybridDao;
  private volatile BizInfoDao mHybridCacheDao;
  private volatile OfflinePackageRequestDao mOfflineRequestDao;
  private volatile OfflinePackageMatchDao mOfflineMatchDao;
  private volatile LoadingConfigInfoDao mLoadingDao;
  private volatile LoadingResInfoDao mLoadingRequestDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_preload_file` (`md5` TEXT NOT NULL, `url` TEXT NOT NULL, "
            + "`filepath` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_biz_info` (`bizName` TEXT NOT NULL, `version` INTEGER NOT NULL, "
            + "`url` TEXT NOT NULL, `data` TEXT, `launchOptions` TEXT, `bizId` TEXT NOT NULL, PRIMARY KEY(`bizId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_offline_package_request_info` (`hyId` TEXT NOT NULL, "
            + "`version` INTEGER NOT NULL, `loadType` INTEGER NOT NULL, `packageType` INTEGER NOT NULL, "
            + "`packageUrl` TEXT NOT NULL, `checksum` TEXT NOT NULL, `isImportant` INTEGER NOT NULL, "
            + "`status` TEXT NOT NULL, `updateMode` INTEGER NOT NULL, `domainFileJson` TEXT NOT NULL, "
            + "`downloadCostTime` INTEGER NOT NULL, `throttled` INTEGER NOT NULL, `isCommon` INTEGER NOT NULL, "
            + "`noDiffCode` TEXT, `patch_md5` TEXT, `patch_url` TEXT, `patch_sourceVersion` INTEGER, "
            + "PRIMARY KEY(`hyId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_offline_package_match_info` (`hyId` TEXT NOT NULL, "
            + "`loadType` INTEGER NOT NULL, `version` INTEGER NOT NULL, `packageType` INTEGER NOT NULL, "
            + "`installMode` INTEGER NOT NULL, `fileCount` INTEGER NOT NULL, `size` INTEGER NOT NULL, "
            + "`isImportant` INTEGER NOT NULL, `isCommon` INTEGER NOT NULL, `contentJson` TEXT NOT NULL, "
            + "`domainFileJson` TEXT NOT NULL, `md5` TEXT NOT NULL, `delCode` TEXT, `delTime` INTEGER, "
            + "PRIMARY KEY(`hyId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_loading_config_info` (`id` TEXT NOT NULL, `resMd5` TEXT, "
            + "`loadingText` TEXT, `loadingTextColor` TEXT, `bgColor` TEXT, `timeout` INTEGER NOT NULL, "
            + "`height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `offsetTop` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `yoda_loading_res_info` (`md5` TEXT NOT NULL, `state` TEXT NOT NULL, "
            + "`animationType` TEXT, `newResUrl` TEXT, PRIMARY KEY(`md5`))");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    };
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(new RoomOpenHelper(config, delegate, "yoda-database-15"))
        .build();
    return config.sqliteOpenHelperFactory.create(configuration);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public synchronized PreloadFileInfoDao getHybridDao() {
    if (mHybridDao == null) {
      mHybridDao = new PreloadFileInfoDao_Impl(this);
    }
    return mHybridDao;
  }

  @Override
  public synchronized BizInfoDao getHybridCacheDao() {
    if (mHybridCacheDao == null) {
      mHybridCacheDao = new BizInfoDao_Impl(this);
    }
    return mHybridCacheDao;
  }

  @Override
  public synchronized OfflinePackageRequestDao getOfflineRequestDao() {
    if (mOfflineRequestDao == null) {
      mOfflineRequestDao = new OfflinePackageRequestDao_Impl(this);
    }
    return mOfflineRequestDao;
  }

  @Override
  public synchronized OfflinePackageMatchDao getOfflineMatchDao() {
    if (mOfflineMatchDao == null) {
      mOfflineMatchDao = new OfflinePackageMatchDao_Impl(this);
    }
    return mOfflineMatchDao;
  }

  @Override
  public synchronized LoadingConfigInfoDao getLoadingDao() {
    if (mLoadingDao == null) {
      mLoadingDao = new LoadingConfigInfoDao_Impl(this);
    }
    return mLoadingDao;
  }

  @Override
  public synchronized LoadingResInfoDao getLoadingRequestDao() {
    if (mLoadingRequestDao == null) {
      mLoadingRequestDao = new LoadingResInfoDao_Impl(this);
    }
    return mLoadingRequestDao;
  }
}
