/*
 * Keeps each book's reading progress either on the server or in local storage, depending on login
 * state and whether the book is local. While logged in, saves gather in an in-memory pending map,
 * and every upload sends the whole map. A successful upload drops the entries it carried, and once
 * the map is empty the persisted progress store is cleared. Offline saves are also written to
 * ReadProgressRepository, which the login listener reloads into the map before retrying. While
 * logged out, progress goes to the history database and, for shelf books, to the shelf repository,
 * with EventBus events telling listeners to refresh.
 */
package com.kwai.theater.component.novel.read.dao.progress

import android.annotation.SuppressLint
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.cache.model.BookCacheReadProgress
import com.kuaishou.novel.read.cache.model.BookCacheReadProgressRecords
import com.kwai.theater.component.model.event.BookshelfUpdateEvent
import com.kwai.theater.component.model.event.HistoryUpdateEvent
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BrowseRecordParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.read.bookCacheReadProgressRecords
import com.kwai.theater.component.novel.read.dao.download.ReadDownloadRepository
import com.kwai.theater.component.novel.read.dao.history.ReadHistoryRepository
import com.kwai.theater.component.novel.read.dao.self.ReadShelfRepository
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.Log
import com.velbeno.utility.NetworkUtilsCached
import org.greenrobot.eventbus.EventBus

/**
 * The Disposable from each subscribe is discarded through an empty let, and this annotation
 * silences the lint check for that.
 */
@SuppressLint("CheckResult")
object ReadProgressManager {
    private const val TAG = "ReadProgressManager"

    /**
     * Books keyed by id whose progress has not yet reached the server; a later save for the same
     * id replaces the earlier entry.
     */
    private val needUploadBooks = mutableMapOf<String, Book>()

    fun init() {
        Log.e(TAG, "Init")
        // At start-up only the in-memory map is uploaded; persisted offline progress is loaded
        // only when the login listener fires.
        if (LoginManager.getInstance().isLogin) {
            tryUploadBatch()
        }

        LoginManager.getInstance().registerLoginListener(object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                // On a fresh login the pending map is replaced wholesale by the persisted offline
                // progress, then sent in one batch.
                ReadProgressRepository.getAllProgress({ list ->
                    needUploadBooks.clear()
                    list.forEach {
                        needUploadBooks[it.id] = it
                    }
                    Log.e(TAG, "Read cache success: $needUploadBooks")
                    tryUploadBatch()
                }, {
                    Log.e(TAG, "Read cache fail: $it")
                })
            }

            override fun onLoginFailure(reason: String?) {
            }

            override fun onLogout() {
            }
        })
    }

    fun getBookCacheReadProgressRecords(): BookCacheReadProgressRecords? {
        return bookCacheReadProgressRecords
    }

    /**
     * 获取单书阅读进度
     */
    fun getProgress(
        bookId: String,
        success: (Book) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // While logged in, only pending books are answered; a book already synced to the server
        // reports failure.
        if (LoginManager.getInstance().isLogin) {
            val book = needUploadBooks[bookId]
            if (book != null) {
                success.invoke(book)
            } else {
                failure.invoke(Throwable("Has not cache."))
            }
        } else {
            // The non-null assertion throws if the repository hands back null to its success
            // callback.
            ReadHistoryRepository.getBookFromDatabase(bookId, { success(it!!) }, failure)
        }
    }

    /**
     * 保存阅读进度：已登录且非本地书时上传服务器，否则存本地
     */
    fun saveProgress(book: Book) {
        if (LoginManager.getInstance().isLogin && !book.isLocal) {
            uploadServer(book)
        } else {
            saveStorage(book)
        }
        // Runs whichever branch above was taken, so cached books also update the download store.
        if (book.hasCache) {
            ReadDownloadRepository.updateBook(book)
        }
    }

    /**
     * 存在于本地且未登录的情况下，可以更新进度
     */
    fun saveProgressIfExistAndUnLogin(book: Book) {
        // Login is checked inside the callback, so a login during the lookup skips the save.
        ReadHistoryRepository.getBookFromDatabase(book.id, {
            if (!LoginManager.getInstance().isLogin) {
                saveStorage(book)
            }
        }, {
            // Not exist, do nothing.
        })
    }

    /**
     * 将待上传的阅读记录按阅读时间倒序合并到列表前部
     */
    fun mergeHistory(books: MutableList<Book>) {
        // Pending entries are newer than the given list, so matching ids are removed before the
        // pending books are prepended; for example, pending times 300 and 100 end up as the first
        // two items in that order.
        books.removeAll { needUploadBooks.containsKey(it.id) }

        val bookList = needUploadBooks.values.sortedByDescending {
            it.lastReadTime
        }
        books.addAll(0, bookList)

        tryUploadBatch()
    }

    /**
     * Adds the book to the pending map even when offline, so a later batch still carries it.
     */
    private fun uploadServer(book: Book) {
        needUploadBooks[book.id] = book
        if (NetworkUtilsCached.isNetworkConnected()) {
            // Read times are captured before the request, so removeUploaded can tell which entries
            // changed while it was in flight.
            val sentReadTimes = needUploadBooks.mapValues { it.value.lastReadTime }
            val bookParam = BookParam()
            val browseRecordParam = BrowseRecordParam()
            needUploadBooks.forEach {
                val bookRequestInfo = BookRequestInfo()
                // Book ids must be numeric strings, or toLong throws before the request is sent.
                bookRequestInfo.bookId = it.value.id.toLong()
                bookRequestInfo.chapterId = it.value.lastReadChapterId
                bookRequestInfo.chapterPercent = it.value.lastReadChapterPercent
                bookRequestInfo.type = it.value.bookType
                bookRequestInfo.clientTime = it.value.lastReadTime
                browseRecordParam.recordList.add(bookRequestInfo)
            }
            bookParam.browseRecordParam = browseRecordParam

            NovelHelper.apiService.uploadNovelHistory(bookParam)
                .map(ResponseFunction())
                .subscribe({
                    removeUploaded(sentReadTimes)

                    // The persisted offline copy is deleted only when nothing at all remains
                    // pending.
                    if (needUploadBooks.isEmpty()) {
                        ReadProgressRepository.deleteAllProgress()
                    }

                    Log.e(TAG, "Upload success. Need upload books: $needUploadBooks")
                }, {
                    Log.e(TAG, "Upload fail: ${book.id} $it")
                }).let { }
            if (book.hasCache) {
                bookCacheReadProgressRecords =
                    bookCacheReadProgressRecords?.apply {
                        records[book.id] = BookCacheReadProgress(
                            book.id,
                            book.lastReadChapterId,
                            book.lastReadChapterPercent
                        )
                    }
                Log.d(
                    TAG,
                    "bookCacheReadProgressRecords save progress ${bookCacheReadProgressRecords}"
                )
            }
        } else {
            // Offline, the book is persisted and list events fire at once, so the UI updates
            // before any upload.
            Log.e(TAG, "Upload fail: no network")
            ReadProgressRepository.saveProgress(book)
            EventBus.getDefault().post(HistoryUpdateEvent(1, mutableListOf(book)))
            if (book.inBookshelf) {
                EventBus.getDefault().post(BookshelfUpdateEvent(1))
            }
        }
    }

    /**
     * Database and shelf writes run independently; a failure in one does not stop the other.
     */
    private fun saveStorage(book: Book) {
        ReadHistoryRepository.saveBookToDatabase(
            book,
            {
                Log.d(TAG, "调存储历史数据 $book")
                EventBus.getDefault().post(HistoryUpdateEvent(1, mutableListOf(book)))
            },
            {
                Log.e(TAG, "向数据库存阅读进度失败：$it")
            }
        )

        // Only books on the shelf touch the shelf repository and post a shelf event.
        if (book.inBookshelf) {
            ReadShelfRepository.updateBook(book, {
                Log.d(TAG, "调存储更新书架")
                EventBus.getDefault().post(BookshelfUpdateEvent(1))
            }, {
                Log.e(TAG, "存储更新书架失败 $it")
            })
        }
    }

    /**
     * Every book carried by a finished upload is removed unless a newer save replaced it while the
     * request was in flight; books that were not sent stay pending.
     */
    private fun removeUploaded(sentReadTimes: Map<String, Long>) {
        sentReadTimes.forEach { (id, time) ->
            if (needUploadBooks[id]?.lastReadTime == time) {
                needUploadBooks.remove(id)
            }
        }
    }

    fun tryUploadBatch() {
        Log.e(TAG, "tryUploadBatch.")
        // All three conditions must hold; otherwise nothing is sent and the pending map is left
        // untouched.
        if (LoginManager.getInstance().isLogin && needUploadBooks.isNotEmpty() && NetworkUtilsCached.isNetworkConnected()) {
            val sentReadTimes = needUploadBooks.mapValues { it.value.lastReadTime }
            val bookParam = BookParam()
            val browseRecordParam = BrowseRecordParam()
            needUploadBooks.forEach {
                val bookRequestInfo = BookRequestInfo()
                bookRequestInfo.bookId = it.value.id.toLong()
                bookRequestInfo.chapterId = it.value.lastReadChapterId
                bookRequestInfo.chapterPercent = it.value.lastReadChapterPercent
                bookRequestInfo.type = it.value.bookType
                bookRequestInfo.clientTime = it.value.lastReadTime
                browseRecordParam.recordList.add(bookRequestInfo)
            }
            bookParam.browseRecordParam = browseRecordParam

            NovelHelper.apiService.uploadNovelHistory(bookParam)
                .map(ResponseFunction())
                .subscribe({
                    removeUploaded(sentReadTimes)
                    if (needUploadBooks.isEmpty()) {
                        ReadProgressRepository.deleteAllProgress()
                    }
                    Log.e(TAG, "tryUploadBatch Upload success. Need upload books: $needUploadBooks")
                }, {
                    Log.e(TAG, "tryUploadBatch Upload fail: $it")
                }).let { }
        }
    }
}
