/*
 * Gives the novel reader one shared Room database and passes each call straight to its shelf,
 * download, history or progress DAO. The database is built lazily on the first call that touches
 * db. It has a registered 1→2 migration and a destructive fallback for other version gaps. Most
 * methods return the DAO's RxJava Single or Maybe unchanged. The history save and the three
 * progress methods are suspend functions that switch to Dispatchers.IO before calling the DAO.
 */
package com.kwai.theater.component.novel.read.dao

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kwai.theater.component.novel.read.dao.download.ReadDownloadBookEntity
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryBookEntity
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressEntity
import com.kwai.theater.component.novel.read.dao.self.ReadShelfBookEntity
import com.velbeno.utility.GlobalConfig
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object ReadDatabaseManager {

    /**
     * Used as the database file name passed to Room's builder, so renaming it opens a new, empty
     * database.
     */
    const val DB_NAME = "Novel"

    // Adds the local-book columns to the bookshelf table
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        // Each new NOT NULL column needs a DEFAULT so that rows already in the table stay valid.
        // Old shelf entries therefore read as non-local (isLocal = 0).
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `bookshelf` ADD COLUMN `isLocal` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `bookshelf` ADD COLUMN `localFileMd5` TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * database instance.
     */
    private val dbLazy =
        lazy {
            // The application context is passed so that the singleton does not keep an Activity
            // alive.
            val builder = Room.databaseBuilder(
                GlobalConfig.CONTEXT.applicationContext,
                ReadDatabase::class.java, DB_NAME
            )
            // When the schema version changes and no registered migration covers the gap, Room
            // drops and recreates the tables, which erases stored books, history and progress.
            // Only the 1→2 step keeps data.
            builder.fallbackToDestructiveMigration()
            builder.addMigrations(MIGRATION_1_2)
            builder.build()
        }
    /**
     * Every DAO access goes through this getter, so the first manager call of any kind builds the
     * database on the thread making that call.
     */
    private val db: ReadDatabase
        get() {
            return dbLazy.value
        }

    /**
     * The DAO's Single is returned without being subscribed, so the caller decides when it runs
     * and on which scheduler.
     */
    fun insertShelf(shelfEntities: List<ReadShelfBookEntity>): Single<List<Long>> {
        return db.shelfDao.saveAll(shelfEntities)
    }

    fun getBookInBookshelf(bookId: String): Single<ReadShelfBookEntity> {
        return db.shelfDao.getBookById(bookId)
    }

    fun getBooksInBookshelf(): Maybe<List<ReadShelfBookEntity>> {
        return db.shelfDao.getBooksInBookshelf()
    }

    fun getLocalBooksInBookshelf(): Maybe<List<ReadShelfBookEntity>> {
        return db.shelfDao.getLocalBooksInBookshelf()
    }

    fun deleteBooksInBookshelf(shelfEntities: List<ReadShelfBookEntity>): Single<Int> {
        return db.shelfDao.deleteBooks(shelfEntities)
    }

    fun updateBookInBookshelf(shelfEntity: ReadShelfBookEntity): Single<Int> {
        return db.shelfDao.updateBook(shelfEntity)
    }

    fun insertDownloadBook(shelfEntities: List<ReadDownloadBookEntity>): Single<List<Long>> {
        return db.downloadDao.saveAll(shelfEntities)
    }

    fun getBookInDownloadBook(bookId: String): Single<ReadDownloadBookEntity> {
        return db.downloadDao.getBookById(bookId)
    }

    fun getBooksInDownloadBook(): Maybe<List<ReadDownloadBookEntity>> {
        return db.downloadDao.getBooksInDownloadBook()
    }

    fun deleteBooksInDownloadBook(shelfEntities: List<ReadDownloadBookEntity>): Single<Int> {
        return db.downloadDao.deleteBooks(shelfEntities)
    }

    fun updateBookInDownloadBook(shelfEntity: ReadDownloadBookEntity): Single<Int> {
        return db.downloadDao.updateBook(shelfEntity)
    }

    suspend fun saveHistory(readHistoryBookEntity: ReadHistoryBookEntity): List<Long> {
        // The insert runs on Dispatchers.IO rather than on the caller's
        // coroutine context, so callers may suspend from any thread.
        return withContext(Dispatchers.IO) { db.historyDao.save(readHistoryBookEntity) }
    }

    fun saveBooksToHistory(bookEntities: List<ReadHistoryBookEntity>): Single<List<Long>> {
        return db.historyDao.saveAll(bookEntities)
    }

    fun getBookInHistory(bookId: String): Single<ReadHistoryBookEntity> {
        return db.historyDao.getBookById(bookId)
    }

    fun getBooksInHistory(): Maybe<List<ReadHistoryBookEntity>> {
        return db.historyDao.getBooksInHistory()
    }

    fun deleteAllBooksInHistory(): Single<Int> {
        return db.historyDao.deleteAllBooks()
    }

    fun deleteBooksInHistory(bookEntities: List<ReadHistoryBookEntity>): Single<Int> {
        return db.historyDao.deleteBooks(bookEntities)
    }

    fun updateBooksInHistory(bookEntities: List<ReadHistoryBookEntity>): Single<Int> {
        return db.historyDao.updateBooks(bookEntities)
    }

    suspend fun saveReadProgress(progressEntity: ReadProgressEntity): List<Long> {
        // Follows the same IO-switching pattern as saveHistory, and so do reading and deleting
        // progress below.
        return withContext(Dispatchers.IO) { db.progressDao.save(progressEntity) }
    }

    suspend fun getReadProgress(): List<ReadProgressEntity> {
        return withContext(Dispatchers.IO) { db.progressDao.getAllReadProgress() }
    }

    suspend fun deleteReadProgress(): Int {
        return withContext(Dispatchers.IO) { db.progressDao.deleteAllReadProgress() }
    }

    /**
     * Overloads the single-id lookup. It takes several ids at once and returns a Maybe holding a
     * list instead of a Single holding one row.
     */
    fun getBookInHistory(bookIdList: List<String>): Maybe<List<ReadHistoryBookEntity>> {
        return db.historyDao.getBookById(bookIdList)
    }
}
