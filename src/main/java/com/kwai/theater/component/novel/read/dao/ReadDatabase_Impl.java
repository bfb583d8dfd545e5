package com.kwai.theater.component.novel.read.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao;
import com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao_Impl;
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao;
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao_Impl;
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressDao;
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressDao_Impl;
import com.kwai.theater.component.novel.read.dao.self.ReadShelfDao;
import com.kwai.theater.component.novel.read.dao.self.ReadShelfDao_Impl;

/**
 * The implementation of ReadDatabase that Room.databaseBuilder looks up by the name
 * ReadDatabase_Impl: the four tables of the entities that ReadDatabase lists (their columns are
 * the ones the DAO implementations bind), schema version 2, and one DAO of each kind.
 */
public final class ReadDatabase_Impl extends ReadDatabase {
    private static final String[] TABLES = {"bookshelf", "bookHistory", "readProgress", "downloadBook"};

    private volatile ReadShelfDao mShelfDao;
    private volatile ReadHistoryDao mHistoryDao;
    private volatile ReadProgressDao mProgressDao;
    private volatile ReadDownloadDao mDownloadDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookshelf` (`bookId` TEXT NOT NULL, `lastReadTime` INTEGER NOT NULL, "
                        + "`content` TEXT NOT NULL, `isLocal` INTEGER NOT NULL, `localFileMd5` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookHistory` (`bookId` TEXT NOT NULL, `lastReadTime` INTEGER NOT NULL, "
                        + "`content` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `readProgress` (`bookId` TEXT NOT NULL, `lastReadTime` INTEGER NOT NULL, "
                        + "`content` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloadBook` (`bookId` TEXT NOT NULL, `lastReadTime` INTEGER NOT NULL, "
                        + "`content` TEXT NOT NULL, `isLocal` INTEGER NOT NULL, `localFileMd5` TEXT NOT NULL, PRIMARY KEY(`bookId`))");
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
                .callback(new RoomOpenHelper(config, delegate, "novel-read-database-2"))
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
    public ReadShelfDao shelfDao() {
        if (mShelfDao == null) {
            synchronized (this) {
                if (mShelfDao == null) {
                    mShelfDao = new ReadShelfDao_Impl(this);
                }
            }
        }
        return mShelfDao;
    }

    @Override
    public ReadHistoryDao historyDao() {
        if (mHistoryDao == null) {
            synchronized (this) {
                if (mHistoryDao == null) {
                    mHistoryDao = new ReadHistoryDao_Impl(this);
                }
            }
        }
        return mHistoryDao;
    }

    @Override
    public ReadProgressDao progressDao() {
        if (mProgressDao == null) {
            synchronized (this) {
                if (mProgressDao == null) {
                    mProgressDao = new ReadProgressDao_Impl(this);
                }
            }
        }
        return mProgressDao;
    }

    @Override
    public ReadDownloadDao downloadDao() {
        if (mDownloadDao == null) {
            synchronized (this) {
                if (mDownloadDao == null) {
                    mDownloadDao = new ReadDownloadDao_Impl(this);
                }
            }
        }
        return mDownloadDao;
    }
}
