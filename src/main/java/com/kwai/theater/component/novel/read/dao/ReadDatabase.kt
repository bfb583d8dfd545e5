/*
 * Declares the Room database holding shelf, history, progress and download tables, with one DAO
 * per table. Room generates the abstract DAO getters, and the lazy properties below call each
 * getter once and then reuse that DAO for this database instance.
 */
package com.kwai.theater.component.novel.read.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.kwai.theater.component.novel.read.dao.download.ReadDownloadBookEntity
import com.kwai.theater.component.novel.read.dao.download.ReadDownloadDao
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryBookEntity
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryDao
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressDao
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressEntity
import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity
import com.kwai.theater.component.novel.read.dao.self.ReadShelfDao

/**
 * Any change to these entities needs a version bump above 2, plus a migration or fallback where
 * the database is built, since Room checks the stored schema against this declaration.
 */
@Database(
    entities = [ReadShelfBookEntity::class, ReadHistoryBookEntity::class,
        ReadProgressEntity::class, ReadDownloadBookEntity::class], version = 2,
    exportSchema = false
)
abstract class ReadDatabase : RoomDatabase() {
    abstract fun shelfDao(): ReadShelfDao

    abstract fun historyDao(): ReadHistoryDao

    abstract fun progressDao(): ReadProgressDao

    abstract fun downloadDao(): ReadDownloadDao

    val shelfDao: ReadShelfDao by lazy { shelfDao() }

    val historyDao: ReadHistoryDao by lazy { historyDao() }

    val progressDao: ReadProgressDao by lazy { progressDao() }

    val downloadDao: ReadDownloadDao by lazy { downloadDao() }
}
