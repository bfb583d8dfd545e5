/*
 * Builds the bookshelf stream and forwards download and delete requests. loadBookShelf reads the
 * stored books from ReadDownloadRepository and keeps only those the reader cache delegate reports
 * as cached. When the device is online and that list is not empty, it fetches the server shelf for
 * those ids and patches time-dependent fields into the local Book objects. It then sorts the list
 * by lastReadTime, newest first, and emits on the main thread. Download and delete calls reach
 * ReadDownloadRepository only when no book in the batch has bookType 2.
 */
package com.kwai.theater.component.novel.read.dao.download

import androidx.annotation.VisibleForTesting
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.delegate.BookCacheDelegate
import com.kwai.theater.component.model.request.novel.BookParam
import com.kwai.theater.component.model.request.novel.BookRequestInfo
import com.kwai.theater.component.model.request.novel.BookShelfParam
import com.kwai.theater.component.network.consumer.ResponseDataMapper
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.model.BooksResponse
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.NetworkUtilsNoLock
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers

object BookDownloadManager {
    /**
     * The order of steps matters: sorting runs after the merge, so it uses local read times.
     * observeOn comes last, so only delivery to the subscriber moves to the main thread.
     */
    fun loadBookShelf(): Observable<BooksResponse> {
        return getAllLocalBooks() // 加载本地书籍
            .map(::filterCachedBooks) // 保留已缓存书籍
            .flatMap(::syncBooksWithServer) // 和服务端同步并部分更新本地数据
            .doOnNext(::sortByLastReadTime) // 排序
            .observeOn(AndroidSchedulers.mainThread()) // 切线程
    }

    private fun sortByLastReadTime(response: BooksResponse) {
        val books = response.books
        if (books.size > 1) {
            // Sorts the list in place, e.g. read times 5, 9, 7 become 9, 7, 5.
            books.sortWith { o1, o2 -> compareValues(o2.lastReadTime, o1.lastReadTime) } // 降序
        }
    }

    private fun filterCachedBooks(response: BooksResponse): BooksResponse {
        // Fills a new response instead of editing the incoming one.
        val newResponse = BooksResponse()
        val cachedBooks = newResponse.books
        cachedBooks.addAll(response.books.filter { book ->
            val bookCacheDelegate = ReaderConfig.getDelegate(BookCacheDelegate::class.java)
            bookCacheDelegate?.hasBookCache(book.id) ?: false
        })
        return newResponse
    }

    private fun syncBooksWithServer(localResponse: BooksResponse): ObservableSource<BooksResponse> {
        // With no cached books or no network, no request is made and the local list passes through
        // as is.
        if (localResponse.books.isEmpty() || !NetworkUtilsNoLock.isNetworkConnected(
                ServiceProvider.getContext()
            )
        ) {
            return Observable.just(localResponse)
        }
        // 加载网络书籍
        val paramList = ArrayList<BookRequestInfo>()
        // Each local book becomes one request record carrying its id as a Long.
        localResponse.books.forEach { book ->
            val p = BookRequestInfo()
            p.bookId = book.id.toLong()
            paramList.add(p)
        }
        val param = BookParam()
        val bookShelfParam = BookShelfParam()
        bookShelfParam.recordList = paramList
        param.bookShelfParam = bookShelfParam
        val api = NovelHelper.getApiService()
        // There is no error fallback here, so a failed request ends loadBookShelf with that error
        // instead of the local list.
        return api.fetchBookShelf2(param)
            .map(ResponseDataMapper())
            .map { serverResponse ->
                return@map mergeLocalWithServer(localResponse, serverResponse)
            }
    }

    /**
     * 使用服务端数据融合本地数据。
     * 服务端无的数据，以本地为准。
     */
    private fun mergeLocalWithServer(
        localResponse: BooksResponse,
        serverResponse: BooksResponse
    ): BooksResponse {
        // 服务端返回部分数据补丁更新本地数据
        copyUpdateFields(localResponse, serverResponse)
        // Returns the same local object, now mutated, so local order and membership are kept.
        return localResponse
    }

    /**
     * 更新随时间而变的书籍属性
     */
    @VisibleForTesting
    internal fun copyUpdateFields(localResponse: BooksResponse, serverResponse: BooksResponse) {
        // Server books are keyed by id; if an id repeats, the last entry wins. Server books that
        // are absent locally are ignored.
        val serverBooksMap =
            serverResponse.books.map { book -> book.id to book }.toMap(mutableMapOf())
        for (localBook in localResponse.books) {
            // Local books missing from the server reply keep all their values.
            val serverBook = serverBooksMap[localBook.id] ?: continue
            // 局部更新本地数据
            with(localBook) {
                // Only these seven fields are overwritten. Reading progress such as lastReadTime
                // stays local.
                lastUpdateChapterId = serverBook.lastUpdateChapterId
                lastUpdateChapterName = serverBook.lastUpdateChapterName
                lastUpdateTime = serverBook.lastUpdateTime
                serialStatus = serverBook.serialStatus
                moduleId = serverBook.moduleId
                llsid = serverBook.llsid
                status = serverBook.status
            }
        }
    }

    /**
     * 下载书籍
     * @param success 成功：返回成功的本次书籍id。失败：失败原因
     * @param failure 异常
     */
    fun downloadBook(
        book: Book,
        success: (List<Long>, String) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Wraps the single book so it follows the same batch rule.
        downloadBooks(listOf(book), success, failure)
    }

    /**
     * 批量下载书籍
     */
    fun downloadBooks(
        books: List<Book>,
        success: (List<Long>, String) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // For example, types [1, 2] split into normal [1] and special [2]. Since the special list
        // is not empty, nothing is added and no callback runs.
        val (normalBooks, specialBooks) = books.partition { it.bookType != 2 }
        // 普通下载，仅在没有 bookType 为 2 的书籍时进行
        if (specialBooks.isEmpty()) {
            ReadDownloadRepository.addBook(normalBooks, success, failure)
        }
    }

    fun deleteBooks(
        books: List<Book>,
        success: (Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        deleteLocalBooks(books, success, failure)
    }

    fun deleteLocalBooks(
        books: List<Book>,
        success: (Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        val (normalBooks, specialBooks) = books.partition { it.bookType != 2 }
        // 普通删除，仅在没有 bookType 为 2 的书籍时进行
        if (specialBooks.isEmpty()) {
            // When the batch contains bookType 2, deletion is skipped and neither callback is
            // invoked.
            ReadDownloadRepository.deleteBooksAsync(normalBooks, success, failure)
        }
    }

    fun getAllLocalBooks(): Observable<BooksResponse> {
        // Hands back the repository stream without copying or filtering.
        return ReadDownloadRepository.books
    }
}
