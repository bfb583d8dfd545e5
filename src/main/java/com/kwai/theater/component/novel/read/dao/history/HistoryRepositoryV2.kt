/*
 * Sends reading-history reads, deletions and uploads either to the server API or to the local
 * database, depending on whether the user is logged in. Login state is checked on every call, not
 * cached. When the singleton is first used, it registers a login listener. After each successful
 * login, that listener loads all locally stored books and uploads them through syncLocalData.
 * Server calls are unwrapped by ResponseFunction and report through callback objects.
 * mergeBooksStatus copies fields that only the local copy holds onto online books with the same
 * id.
 */
package com.kwai.theater.component.novel.read.dao.history

import android.annotation.SuppressLint

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BrowseRecordParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.velbeno.utility.NetworkUtilsCached

import io.reactivex.Observable

import java.util.ArrayList

object HistoryRepositoryV2 {

    private const val TAG = "HistoryRepositoryV2"

    /**
     * Always returns 1, so a logged-out getBooks reads only local history of type 1.
     */
    private fun convertCidToBookType(): Int {
        return 1
    }

    /**
     * Runs once, on the first access to this object; logins before that point trigger no sync.
     */
    init {
        LoginManager.getInstance().registerLoginListener(
            object : LoginManager.OnLoginListener {
                override fun onLoginSuccess() {
                    // The load error goes only to the debug log. A non-empty result is uploaded,
                    // and it uploads only if the network is up at that moment.
                    getAllLocalBooks().subscribe(
                        LoginSyncSuccessFunction,
                        LoginSyncErrorFunction
                    )
                }

                override fun onLogout() {}
                override fun onLoginFailure(errorMsg: String?) {}
            }
        )
    }

    /**
     * Changes the Book objects of responseOnline in place and returns nothing. Offline books are
     * first indexed by id, and a later duplicate id replaces an earlier one. Online books with no
     * matching local id stay untouched. Example: if offline book "42" has showDot = true and
     * online "42" has false, online "42" ends with true, along with the local chapter, status and
     * task fields.
     */
    internal fun mergeBooksStatus(
        responseOnline: BooksResponse,
        responseOffline: BooksResponse
    ) {
        val locals = mutableMapOf<String, Book>()
        responseOffline.books.forEach {
            locals[it.id] = it
        }
        responseOnline.books.forEach {
            locals[it.id]?.let { local ->
                it.lastUpdateChapterId = local.lastUpdateChapterId
                it.lastUpdateChapterName = local.lastUpdateChapterName
                it.lastUpdateTime = local.lastUpdateTime
                it.showDot = local.showDot
                it.serialStatus = local.serialStatus
                it.moduleId = local.moduleId
                it.llsid = local.llsid
                it.status = local.status
                it.taskInfo = local.taskInfo
            }
        }
    }

    /**
     * Chooses the server or the database by login state at call time, passing source 0 on either
     * path.
     */
    fun deleteBooks(
        bookType: Int,
        books: List<Book>,
        success: (res: Int) -> Unit = DeleteBooksSuccessFunction,
        failure: (e: Throwable) -> Unit = DeleteBooksFailureFunction,
    ) {
        if (LoginManager.getInstance().isLogin()) {
            deleteBooksFromServer(0, bookType, books, success, failure)
        } else {
            deleteBooksFromDatabase(0, bookType, books, success, failure)
        }
    }

    /**
     * Each book id must be a numeric string, because toLong throws on anything else before any
     * request is sent.
     */
    private fun deleteBooksFromServer(
        source: Int,
        bookType: Int,
        uploadBooks: List<Book>,
        success: (res: Int) -> Unit = DeleteBooksFromServerSuccess,
        failure: (e: Throwable) -> Unit = DeleteBooksFromServerFailure,
    ) {
        // This id-and-type list goes only to the success callback. The request itself is built
        // separately below with reading progress.
        val list = ArrayList<BookRequestInfo>()
        for (book in uploadBooks) {
            BookRequestInfo().apply {
                bookId = book.id.toLong()
                type = book.bookType
            }.let { list.add(it) }
        }

        val bookParam = BookParam().apply {
            browseRecordParam = BrowseRecordParam().apply {
                uploadBooks.forEach { book ->
                    recordList.add(
                        BookRequestInfo().apply {
                            bookId = book.id.toLong()
                            chapterId = book.lastReadChapterId
                            chapterPercent = book.lastReadChapterPercent
                            type = book.bookType
                            clientTime = book.lastReadTime
                        }
                    )
                }
            }
        }
        // Server or mapping errors reach the failure callback through
        // DeleteBooksFromServerFailureCallback.
        NovelHelper.getApiService().deleteNovelHistoryV2(bookParam)
            .map(ResponseFunction())
            .subscribe(
                DeleteBooksFromServerSuccessCallback(
                    success, list
                ),
                DeleteBooksFromServerFailureCallback(
                    failure
                )
            )
    }

    /**
     * Forwards to ReadHistoryRepository with the given source and books.
     */
    private fun deleteBooksFromDatabase(
        source: Int,
        bookType: Int,
        ids: List<Book>,
        success: (res: Int) -> Unit = DeleteBooksFromDatabaseSuccessFunction,
        failure: (e: Throwable) -> Unit = DeleteBooksFromDatabaseFailureFunction,
    ) {
        ReadHistoryRepository.deleteBooksFromDatabase(source, ids, success, failure)
    }

    /**
     * cursorId is used only on the logged-in path; logged-out callers get the type-1 local list
     * whatever cursor they pass.
     */
    fun getBooks(isFirstRequest: Boolean, cursorId: Long): Observable<BooksResponse> {
        return if (LoginManager.getInstance().isLogin()) {
            val bookParam: BookParam = BookParam()
            bookParam.cursor = cursorId
            getBooksFromServer(isFirstRequest, bookParam)
        } else {
            getBooksFromLocal(convertCidToBookType())
        }
    }

    private fun getAllBooksFromDatabase(): Observable<BooksResponse> {
        // zip emits only once both local queries have emitted, combining each pair with
        // LatestBooksResponseSelector. An error from either query fails the whole result.
        return Observable.zip(
            getBooksFromLocal(1),
            getBooksFromLocal(2),
            LatestBooksResponseSelector
        )
    }

    fun getAllLocalBooks(): Observable<BooksResponse> {
        return getAllBooksFromDatabase()
    }

    private fun getBooksFromDatabase(cid: Int): Observable<BooksResponse> {
        return ReadHistoryRepository.getBooksFromDatabase()
    }

    fun getBooksFromServer(
        isFirstRequest: Boolean,
        bookParam: BookParam
    ): Observable<BooksResponse> {
        // doOnNext hands each unwrapped response and the isFirstRequest flag to
        // MergeHistoryOnFirstRequest, then passes the response on unchanged.
        return NovelHelper.getApiService().getNovelHistory(bookParam)
            .map(ResponseFunction<BooksResponse> { BooksResponse() })
            .doOnNext(MergeHistoryOnFirstRequest(isFirstRequest))
    }

    private fun getBooksFromLocal(type: Int): Observable<BooksResponse> {
        // Each database result is turned into a new Observable by BooksFromLocalMapper and
        // flattened.
        return getBooksFromDatabase(type).flatMap { BooksFromLocalMapper(it) }
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe below is not kept.
     */
    @SuppressLint("CheckResult")
    internal fun syncLocalData(books: List<Book>) {
        // Returns silently, with no callback, when logged out, when there are no books, or when
        // offline.
        if (!LoginManager.getInstance().isLogin() || books.isEmpty()) {
            return
        }
        if (!NetworkUtilsCached.isNetworkConnected()) {
            return
        }
        // Each book becomes one record carrying its id, last-read chapter, chapter percent, type
        // and client time, in list order.
        val bookParam: BookParam = BookParam().apply {
            browseRecordParam = BrowseRecordParam().apply {
                books.forEach { book ->
                    recordList.add(
                        BookRequestInfo().apply {
                            bookId = book.id.toLong()
                            chapterId = book.lastReadChapterId
                            chapterPercent = book.lastReadChapterPercent
                            type = book.bookType
                            clientTime = book.lastReadTime
                        }
                    )
                }
            }
        }

        // HistorySyncSuccess receives the same books that were uploaded.
        NovelHelper.getApiService().uploadNovelHistory(bookParam)
            .map(ResponseFunction())
            .subscribe(HistorySyncSuccess(books), HistorySyncFailure)
    }

}
